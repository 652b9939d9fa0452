/*
 * Shows the saved favourite contacts in a list whose rows can be dragged or flung away while
 * editing. onCreate creates the favorites list once and fills it on a thread through
 * FavoritesLoadTask, with a Handler wrapping ContactCallback. Reordering, removing and adding each
 * edit the list in place, notify the adapter and save the whole list with AppUtils.saveFavorites.
 * Tapping a row messages or calls its first number. A long press snapshots the main layout, blurs
 * it on a thread and opens the contact's info view over it.
 */
package app.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AdHelper;
import app.adapters.FavoritesAdapter;
import app.workers.BlurBitmapTask;
import app.workers.MainMessageCallback;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;
import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.list.DragSortListView;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_SearchContactActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class FavoritesFragment extends Fragment implements View.OnClickListener, FavoritesAdapter.FavoritesCallback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public ArrayList<ContactWithType> favorites;
    public ImageView addButton;
    public ImageView bannerImage;
    public TextView editButton;
    public FavoritesAdapter favoritesAdapter;
    public idialer_BoldText notFoundText;
    public ImageView qurekaImage;

    /**
     * The item is removed first, so the to index counts positions in the shortened list. For
     * example, drop(0, 2) on [A, B, C] gives [B, C] and then [B, C, A].
     */
    public final DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            ContactWithType item = FavoritesFragment.this.favorites.remove(from);
            FavoritesFragment.this.favorites.add(to, item);
            FavoritesFragment.this.favoritesAdapter.notifyDataSetChanged();
            AppUtils.saveFavorites(FavoritesFragment.this.getContext(), FavoritesFragment.this.favorites);
        }
    };
    public final DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // The row is removed by position, shown, and then the whole list is saved.
            FavoritesFragment.this.favorites.remove(which);
            FavoritesFragment.this.favoritesAdapter.notifyDataSetChanged();
            AppUtils.saveFavorites(FavoritesFragment.this.getContext(), FavoritesFragment.this.favorites);
        }
    };

    /**
     * Always returns true. It only refreshes when an adapter was built. Favourites that arrive
     * after the view was created take the place of the empty-state text.
     */
    public boolean refreshAdapter() {
        if (this.favoritesAdapter == null) {
            return true;
        }
        if (!this.favorites.isEmpty()) {
            this.notFoundText.setVisibility(View.GONE);
        }
        this.favoritesAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            // The key_fav extra holds a single ContactWithType as JSON; Gson rebuilds it using a
            // TypeToken.
            String JsonString = data.getStringExtra("key_fav");
            if (JsonString != null && !JsonString.isEmpty()) {
                favorites.add((ContactWithType) new Gson().fromJson(JsonString, new TypeToken<ContactWithType>() {
                }.getType()));
                // The list is saved before the refresh, so a failure inside refreshAdapter is only
                // printed and the new favourite stays stored.
                AppUtils.saveFavorites(getContext(), this.favorites);
                try {
                    refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loads only on the first onCreate for this instance, because later calls see a non-null
        // list.
        if (this.favorites == null) {
            this.favorites = new ArrayList<>();
            new Thread(new FavoritesLoadTask(this, new Handler(new ContactCallback(this)))).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.i15_fragment_favorites, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        FrameLayout topNative;
        NativeAdLayout nativeAd;
        this.notFoundText = view.findViewById(R.id.notfound);
        this.editButton = view.findViewById(R.id.tv_edit);
        this.addButton = view.findViewById(R.id.im_add);
        this.qurekaImage = view.findViewById(R.id.Qureka_img);
        this.bannerImage = view.findViewById(R.id.qureka_banner);

        this.editButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);

        Log.e("Helodata", "onViewCreated: " + this.favorites.size());
        // The adapter wraps the favorites list itself, so edits made in the listeners show once
        // notifyDataSetChanged is called.
        this.favoritesAdapter = new FavoritesAdapter(view.getContext(), R.layout.i15_item_favorites, this.favorites);
        this.favoritesAdapter.callback = this;
        // The ad slots and the empty-state text depend on whether any favourites were loaded when
        // the view was created.
        if (this.favorites.size() != 0) {
            // With favourites, the large ad image is hidden and the top_native1 slots get a
            // regular native ad. With none, the banner is hidden and the top_native slots get a
            // large one.
            this.notFoundText.setVisibility(View.GONE);
            this.qurekaImage.setVisibility(View.GONE);
            topNative = view.findViewById(R.id.top_native1);
            nativeAd =(NativeAdLayout)view.findViewById(R.id.top_fb_native1);
            final GifImageView qurekaPopAd = view.findViewById(R.id.qureka_banner);
            AdHelper.getInstance().showNativeAd(getActivity(),topNative,nativeAd,qurekaPopAd);
        } else {
            this.notFoundText.setVisibility(View.VISIBLE);
            this.bannerImage.setVisibility(View.GONE);
            topNative = view.findViewById(R.id.top_native);
            nativeAd = view.findViewById(R.id.top_fb_native);
            final GifImageView qurekaPopAd = view.findViewById(R.id.Qureka_img);
            AdHelper.getInstance().showLargeNativeAd(getActivity(),topNative,nativeAd,qurekaPopAd);
        }

        DragSortListView lv = view.findViewById(R.id.lv);
        lv.setDividerHeight(0);
        // Dragging starts off and is switched on only by the Edit button; drops and flings reach
        // the two listener fields.
        lv.dragAllowed = false;
        lv.setDropListener(this.dropListener);
        lv.setRemoveListener(this.removeListener);
        lv.setAdapter(this.favoritesAdapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);

        if (AppUtils.isDarkMode(getContext())) {
            ((TextView) view.findViewById(R.id.tv_title_lag)).setTextColor(Color.WHITE);
            // Context.getColor(int) exists only from API 23 (M), so older devices keep the default
            // divider colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    view.findViewById(R.id.v).setBackgroundColor(view.getContext().getColor(R.color.color_divider_dark));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the edit button comes from the add button and opens the contact
        // search screen with request code 1.
        if (v.getId() != this.editButton.getId()) {
            Intent intent = new Intent(getContext(), i15_SearchContactActivity.class);
            this.startActivityForResult(intent, 1);
        } else if (this.editButton.getText().equals(getString(R.string.edit))) {
            this.editButton.setText(getString(R.string.done));
            this.addButton.setVisibility(View.INVISIBLE);
            // Edit shows the drag handles and lets rows be dragged or flung away; Done undoes it.
            this.favoritesAdapter.editing = true;
            this.favoritesAdapter.notifyDataSetChanged();
            ((DragSortListView) getView().findViewById(R.id.lv)).dragAllowed = true;
        } else {
            this.editButton.setText(getString(R.string.edit));
            this.addButton.setVisibility(View.VISIBLE);
            this.favoritesAdapter.editing = false;
            this.favoritesAdapter.notifyDataSetChanged();
            ((DragSortListView) getView().findViewById(R.id.lv)).dragAllowed = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position is used directly as the index into favorites.
        ContactWithType record = this.favorites.get(position);
        // Does nothing when the favourite has no numbers. Type 0 messages the first number; any
        // other type calls it.
        if (record.phones.size() > 0 && getContext() != null) {
            if (record.type == 0) {
                AppUtils.sendMessage(getContext(), record.phones.get(0).getNumber());
            } else {
                AppUtils.callNumber(getContext(), record.phones.get(0).getNumber());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The long press is always consumed, even when no main activity is attached.
        i15_MainActivity main = (i15_MainActivity) getActivity();
        if (main == null) {
            return true;
        }
        ContactRecord record = this.favorites.get(position);
        main.backgroundView.startAnimation(AnimationUtils.loadAnimation(main, android.R.anim.fade_in));
        main.backgroundView.setVisibility(View.VISIBLE);
        View v = main.mainLayout;
        // The bitmap takes the main layout's current width and height, and the background drawable
        // is painted first, with the view drawn on top.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        v.draw(canvas);
        // The blur runs on its own thread and posts its result back through a Handler wrapping
        // MainMessageCallback on this thread.
        MainMessageCallback callback = new MainMessageCallback(main);
        Handler handler = new Handler(callback);
        BlurBitmapTask blurBitmapTask = new BlurBitmapTask(main, bitmap, handler);
        new Thread(blurBitmapTask).start();
        // The info view gets the favourite's record and appears with a zoom-in animation while the
        // fade-in background shows.
        main.infoView.setBaseItem(record);
        main.infoView.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(main, R.anim.zoom_in);
        main.infoView.startAnimation(animation);
        return true;
    }
}
