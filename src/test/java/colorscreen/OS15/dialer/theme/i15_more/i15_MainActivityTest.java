/*
 * Robolectric tests of i15_MainActivity once onboarding is done: bottom-bar tab switching and the
 * saved tab, back handling with pushed pages and the exit dialog, and favourites broadcasts. The
 * @Before grants the permissions and the dialer role, so main stays open instead of forwarding to
 * the permission pager. startMain builds and idles the activity, tapTab clicks a bottom-bar view
 * by id and idles, and shown returns whatever fragment sits in R.id.frame. Favourites are checked
 * both in FavoritesFragment's in-memory list and in the copy stored through AppUtils.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fragment.ContactPickerFragment;
import app.settings.fragment.ContactsFragment;
import app.settings.fragment.FavoritesFragment;
import app.settings.fragment.SettingsFragment;
import app.settings.fragment.StyleFragment;
import app.workers.contact.ContactWithType;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;
import com.google.gson.Gson;
import common.util.AppUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class i15_MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. Without these grants and the default-dialer role, main would start
     * the permission pager and finish, as the first-run pager test shows.
     */
    @Before
    public void onboardingDone() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    static i15_MainActivity startMain() {
        // Idling after setup lets the first fragment transaction commit, so shown() finds a
        // fragment in the frame.
        i15_MainActivity activity = Robolectric.buildActivity(i15_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // Taps a bottom-bar view: labels are ids 1-5, icons 6-10
    static void tapTab(i15_MainActivity activity, int id) {
        // The id is looked up inside contactModeView only, so the label ids 1-5 and icon ids 6-10
        // cannot collide with views elsewhere in the activity.
        activity.contactModeView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Fragment shown(i15_MainActivity activity) {
        // findFragmentById returns the fragment at the top of R.id.frame, so after a push it
        // returns the pushed page, not the tab's root fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void bottomBarSelectsAndRemembersTabs() {
        i15_MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof FavoritesFragment);
        Class<?>[] tabs = {FavoritesFragment.class, StyleFragment.class, ContactsFragment.class, ContactPickerFragment.class, SettingsFragment.class};
        // Label ids index tabs as tabs[id - 1], for example id 3 maps to ContactsFragment. Ending
        // on 1 re-selects the first tab after leaving it, and each tap saves its id as the
        // selected page.
        for (int tab : new int[]{2, 3, 4, 5, 1}) {
            tapTab(activity, tab);
            assertEquals(tabs[tab - 1], shown(activity).getClass());
            assertEquals(tab, AppUtils.getSelectedPage(activity));
        }
        // Icon id 9 belongs to the fourth tab (9 - 5 = 4), so it shows ContactPickerFragment and
        // recolours the labels: keypadLabel becomes c_selected and favoritesLabel falls back to
        // c_default.
        tapTab(activity, 9);
        assertTrue(shown(activity) instanceof ContactPickerFragment);
        assertEquals(activity.getColor(R.color.c_selected), activity.contactModeView.keypadLabel.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.c_default), activity.contactModeView.favoritesLabel.getCurrentTextColor());

        // A freshly built activity reopens the saved tab, here ContactPickerFragment, instead of
        // favourites.
        i15_MainActivity again = startMain();
        assertTrue(shown(again) instanceof ContactPickerFragment);
    }

    @Test
    public void backPopsAPushedPageAndOnARootTabAsksToExit() {
        i15_MainActivity activity = startMain();
        tapTab(activity, 5);
        // From the settings tab, tv_style pushes StyleFragment onto the back stack over
        // SettingsFragment.
        activity.findViewById(R.id.tv_style).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof StyleFragment);

        // While a page is pushed, back pops it and opens no exit dialog.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // On a root tab, back shows the exit dialog. The "not" button dismisses it and keeps the
        // activity open.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        activity.exitDialogView.findViewById(R.id.not).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Each back on a root tab builds a new dialog, so the latest one is fetched again. The
        // "yes" button dismisses it and finishes the activity.
        activity.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        activity.exitDialogView.findViewById(R.id.yes).performClick();
        assertFalse(second.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingATabPopsPushedPages() {
        i15_MainActivity activity = startMain();
        tapTab(activity, 5);
        activity.findViewById(R.id.tv_style).performClick();
        ShadowLooper.idleMainLooper();
        // The pushed style page is the only back-stack entry. Choosing another tab clears it
        // before the contacts tab is shown.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        tapTab(activity, 3);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof ContactsFragment);
    }

    @Test
    public void updateBroadcastsReachTheFavourites() {
        i15_MainActivity activity = startMain();
        ArrayList<ItemPhone> phones = new ArrayList<>();
        phones.add(new ItemPhone("5551234", 2));
        ContactWithType contact = new ContactWithType("42", "Ann", "", phones, 1);
        // The favourite arrives as Gson JSON of a ContactWithType under key_fav. Its second
        // constructor argument, "Ann", is read back as company.
        Intent fav = new Intent("action_fav").putExtra("key_fav", new Gson().toJson(contact));
        activity.sendBroadcast(fav);
        // Idling lets the registered receivers handle the broadcast before the assertions.
        ShadowLooper.idleMainLooper();
        FavoritesFragment favorites = activity.favoritesFragment;
        assertEquals(1, favorites.favorites.size());
        assertEquals("Ann", favorites.favorites.get(0).company);
        assertEquals(1, AppUtils.getFavorites(app).size());
        // With one favourite, the notfound view is hidden.
        assertEquals(View.GONE, favorites.getView().findViewById(R.id.notfound).getVisibility());

        // A deleted contact leaves the favourites
        activity.sendBroadcast(new Intent("action_update").putExtra("key_update", "42").putExtra("key_is_del", 3));
        ShadowLooper.idleMainLooper();
        assertEquals(0, favorites.favorites.size());
        assertEquals(0, AppUtils.getFavorites(app).size());
    }
}
