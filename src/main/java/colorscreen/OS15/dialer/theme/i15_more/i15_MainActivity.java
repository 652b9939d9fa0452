/*
 * Hosts the main screen. A bottom bar switches pages inside one fragment container, and a
 * broadcast receiver keeps the contacts and favorites lists in step with edits made elsewhere.
 * onCreate builds the views, restores the saved page through selectTab, registers the receiver and
 * starts an in-app review request; onDestroy unregisters the receiver, guarded by
 * receiverRegistered. Every page change goes through replaceFragment: a root tab clears the back
 * stack, a pushed page is added to it, and each change asks AdManager for an interstitial. The
 * favoritesFragment and contactsFragment instances are reused across tab switches, and the
 * receiver updates them only when they exist.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.settings.fragment.SettingsFragment;
import app.settings.fragment.StyleFragment;
import app.settings.fragment.ContactsFragment;
import app.settings.fragment.ContactNameSortComparator;
import app.settings.fragment.FavoritesFragment;
import app.workers.DismissDialogListener;
import app.workers.DismissAndFinishListener;
import app.workers.MainClickListener;
import app.workers.ReviewFlowListener;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;
import app.workers.contact.LabeledContactRecord;
import app.ads.AdHelper;
import app.ads.AdManager;
import app.fragment.ContactPickerFragment;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.ViewContactMode;
import colorscreen.OS15.dialer.theme.i15_custom.ViewInfo;

import com.facebook.ads.NativeAdLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

public class i15_MainActivity extends AppCompatActivity implements ViewContactMode.BottomModeListener {
    public static final int MODE_NORMAL = 0;
    public static int state;

    public RelativeLayout mainLayout;
    public ImageView blurImage;

    public FavoritesFragment favoritesFragment;
    public ContactsFragment contactsFragment;

    public View backgroundView;

    public View exitDialogView;
    public ViewInfo infoView;

    public ViewContactMode contactModeView;

    /**
     * While this is null, showBlurBackground shows nothing.
     */
    public Bitmap blurBitmap;
    /**
     * This is set only once onCreate gets past the permission gate. onDestroy unregisters only
     * when it is true, because unregisterReceiver throws for a receiver that was never registered.
     */
    public boolean receiverRegistered;

    /**
     * Runs on the main thread for the three actions registered in onCreate. Each branch checks
     * that its target fragment exists, so a broadcast that arrives before the tab was ever opened
     * is dropped.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                // A new contact is looked up by the key extra and added with an index label built
                // from the first character of its company field. The list is then re-sorted so the
                // new row lands in order; for example, company "Anna" gets the label for "A".
                case "action_add_new":
                    String newKey = intent.getStringExtra("key_update");
                    if (newKey != null) {
                        ContactRecord record = common.util.AppUtils.getContactById(i15_MainActivity.this, newKey);
                        ContactsFragment contactsFragment = i15_MainActivity.this.contactsFragment;
                        if (contactsFragment != null && record != null) {
                            Objects.requireNonNull(contactsFragment);
                            String company = record.company;
                            // A record with a null or empty company is not added, because the
                            // label needs its first character.
                            if (company != null && company.length() > 0) {
                                contactsFragment.contacts.add(new LabeledContactRecord(record, common.util.AppUtils.getLabel(record.company.substring(0, 1))));
                                Collections.sort(contactsFragment.contacts, new ContactNameSortComparator(contactsFragment));
                                contactsFragment.contactsAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case "action_fav":
                    String favJson = intent.getStringExtra("key_fav");
                    if (favJson != null && !favJson.isEmpty()) {
                        // The JSON extra is turned back into a ContactWithType. The favorite is
                        // appended, the list is redrawn, and the whole list is saved using the
                        // edit button's context.
                        ContactWithType contactWithType = new Gson().fromJson(favJson, new TypeToken<ContactWithType>() {}.getType());
                        if (i15_MainActivity.this.favoritesFragment != null) {
                            i15_MainActivity.this.favoritesFragment.favorites.add(contactWithType);
                            i15_MainActivity.this.favoritesFragment.refreshAdapter();
                            common.util.AppUtils.saveFavorites(i15_MainActivity.this.favoritesFragment.editButton.getContext(), i15_MainActivity.this.favoritesFragment.favorites);
                            return;
                        }
                        return;
                    }
                    return;
                // Handles an edit or a deletion. Entries in both lists are matched by comparing
                // their name field with the key extra.
                case "action_update":
                    String updatedKey = intent.getStringExtra("key_update");
                    if (updatedKey != null) {
                        // A "key_is_del" value of 3 means the contact was deleted
                        ContactRecord updated = null;
                        // A missing extra defaults to 1, so it is treated as an update rather than
                        // a deletion.
                        if (intent.getIntExtra("key_is_del", 1) != 3) {
                            updated = common.util.AppUtils.getContactById(i15_MainActivity.this, updatedKey);
                        }

                        ContactsFragment contactsFragment = i15_MainActivity.this.contactsFragment;
                        if (contactsFragment != null) {
                            // Iterator.remove lets entries be dropped during the walk without a
                            // ConcurrentModificationException, and every matching entry is
                            // handled, not just the first.
                            Iterator<LabeledContactRecord> it = contactsFragment.contacts.iterator();
                            while (it.hasNext()) {
                                LabeledContactRecord next = it.next();
                                if (next.name.equals(updatedKey)) {
                                    if (updated == null) {
                                        it.remove();
                                    } else {
                                        next.name = updated.name;
                                        next.company = updated.company;
                                        next.title = updated.title;
                                        next.phones = updated.phones;
                                        // The label is recomputed from the updated company value.
                                        next.label = common.util.AppUtils.getLabel(updated.company);
                                    }
                                }
                            }
                            // This is called once after the loop, so the adapter refreshes once
                            // for all matches together.
                            contactsFragment.contactsAdapter.resetFilter();
                        }
                        FavoritesFragment favoritesFragment = i15_MainActivity.this.favoritesFragment;
                        if (favoritesFragment != null) {
                            Iterator<ContactWithType> favIterator = favoritesFragment.favorites.iterator();
                            while (favIterator.hasNext()) {
                                ContactRecord favorite = favIterator.next();
                                if (favorite.name.equals(updatedKey)) {
                                    if (updated == null) {
                                        favIterator.remove();
                                    } else {
                                        favorite.name = updated.name;
                                        favorite.company = updated.company;
                                        favorite.title = updated.title;
                                        favorite.phones = updated.phones;
                                    }
                                }
                            }
                            // Favorites are saved after every update or removal, then redrawn.
                            common.util.AppUtils.saveFavorites(favoritesFragment.editButton.getContext(), favoritesFragment.favorites);
                            favoritesFragment.favoritesAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is the same permission gate as the splash. Returning here leaves receiverRegistered
        // false, so onDestroy skips the unregister.
        if (common.util.AppUtils.needsPermissionScreen(this)) {
            finish();
            return;
        }
        setContentView(R.layout.i15_activity_main);
        d.c.b.b.a_2.q(this);
        this.mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        this.blurImage = (ImageView) findViewById(R.id.im_blur);
        this.backgroundView = findViewById(R.id.v_bg);
        this.infoView = (ViewInfo) findViewById(R.id.view_info);
        this.infoView.setOnClickListener(new MainClickListener(this));
        this.contactModeView = (ViewContactMode) findViewById(R.id.view_bottom);
        this.contactModeView.setBottomMode(this);
        // Restores the last selected page; a value outside 1 to 5 leaves the container empty.
        selectTab(common.util.AppUtils.getSelectedPage(this));
        this.receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter("action_update");
        intentFilter.addAction("action_fav");
        intentFilter.addAction("action_add_new");
        // From API 33 a receiver registered at runtime must state whether it is exported. Below
        // that, requiring a permission named after this package limits delivery to senders that
        // hold it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.updateReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        applyStatusBarTheme();
        // Requests the Play in-app review flow
        Context applicationContext = getApplicationContext();
        // Falls back to the activity when there is no application context.
        Context baseContext = applicationContext == null ? this : applicationContext;
        ReviewManager reviewManager = ReviewManagerFactory.create(baseContext);
        // The request completes asynchronously, and ReviewFlowListener is given the activity and
        // the manager to handle the finished task.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(i15_MainActivity.this, reviewManager));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * In dark mode the backgrounds are black and the status-bar icons keep their default light
     * color. In light mode the backgrounds are white and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes the
     * icons dark. The M check guards getColor(int), which needs API 23.
     */
    public final void applyStatusBarTheme() {
        if (common.util.AppUtils.isDarkMode(this)) {
            this.mainLayout.setBackgroundColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setNavigationBarColor(getColor(R.color.colorNavi_dark));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setStatusBarColor(Color.BLACK);
            return;
        }
        this.mainLayout.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
        }
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onBackPressed() {
        // A pushed page (contact card, block list, style) goes back to the page under it; only a
        // root tab asks to exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // The dialog view is inflated again on every back press at a root page, so each press
        // builds a new dialog and asks AdHelper to fill its two ad containers.
        this.exitDialogView = getLayoutInflater().inflate(R.layout.i15_exit_diloge, null);
        Button noButton = (Button) this.exitDialogView.findViewById(R.id.not);
        Button yesButton = (Button) this.exitDialogView.findViewById(R.id.yes);
        FrameLayout parent = (FrameLayout) this.exitDialogView.findViewById(R.id.top_native);
        NativeAdLayout fb_parent = (NativeAdLayout) this.exitDialogView.findViewById(R.id.top_fb_native);

        GifImageView gif = (GifImageView) this.exitDialogView.findViewById(R.id.Qureka_img);
        AdHelper.getInstance().showLargeNativeAd(this, parent,fb_parent, gif);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(this.exitDialogView).setCancelable(true).create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        yesButton.setOnClickListener(new DismissAndFinishListener(this, dialog));
        noButton.setOnClickListener(new DismissDialogListener(dialog));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiverRegistered) {
            unregisterReceiver(this.updateReceiver);
        }
    }

    /**
     * Always returns true. With no bitmap it does nothing else; otherwise it fades the stored
     * bitmap in.
     */
    public boolean showBlurBackground() {
        if (blurBitmap == null) {
            return true;
        }
        blurImage.setImageBitmap(blurBitmap);
        blurImage.startAnimation(AnimationUtils.loadAnimation(i15_MainActivity.this, android.R.anim.fade_in));
        blurImage.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Hides the blur image, the info view and the background together, each with its own exit
     * animation.
     */
    public void hideOverlays(View view) {

        blurImage.setVisibility(View.GONE);
        blurImage.startAnimation(AnimationUtils.loadAnimation(i15_MainActivity.this, android.R.anim.fade_out));
        infoView.setVisibility(View.GONE);
        infoView.startAnimation(AnimationUtils.loadAnimation(i15_MainActivity.this, R.anim.zoom_out));
        backgroundView.setVisibility(View.GONE);
        backgroundView.startAnimation(AnimationUtils.loadAnimation(i15_MainActivity.this, android.R.anim.fade_out));
    }

    /**
     * Page numbers map as 1 favorites, 2 style, 3 contacts, 4 contact picker and 5 settings. Only
     * the favorites and contacts instances are reused; the other pages are created anew on every
     * switch, and any other number does nothing.
     */
    public void selectTab(int position) {
        if (position == 1) {
            if (favoritesFragment == null) {
                favoritesFragment = new FavoritesFragment();
            }
            replaceFragment(favoritesFragment, false);
        }
        else if (position == 2) {

            replaceFragment(new StyleFragment(), false);
        } else if (position == 3) {
            if (contactsFragment == null) {
                contactsFragment = new ContactsFragment();
            }
            replaceFragment(contactsFragment, false);
        } else if (position == 4) {
            replaceFragment(new ContactPickerFragment(), false);

        } else if (position == 5) {
            replaceFragment(new SettingsFragment(), false);
        }
    }

    /**
     * Passing false switches to a root page; passing true pushes a page that the back button
     * returns from.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frame, fragment);

        if (!addToBackStack) {
            // Pops every entry currently on the back stack
            int i = 0;
            while (true) {
                if (i >= getSupportFragmentManager().getBackStackEntryCount()) {
                    break;
                }

                getSupportFragmentManager().popBackStack();
                i++;
            }
        } else {
            fragmentTransaction.addToBackStack(fragment.getTag());
        }
        fragmentTransaction.commit();
        // Every page change, whether a tab or a pushed page, requests an interstitial. The close
        // callback is empty, so navigation does not wait for the ad.
        AdManager.getInstance().showInterstitial(this, new AdManager.AdCompletionCallback() {
            @Override
            public void onAdClosed() {

            }
        });
    }

}
