/*
 * Robolectric tests of the favourites tab, run against the fake contacts bob and Alice. Each test
 * first stores three favourites: bob under an old name, Alice, and one whose contact no longer
 * exists. The test then opens tab 1 and waits until the list holds two. The helpers read row
 * views, build touch events in screen coordinates and feed a search result back through "+".
 * Together they check that taps message or call, "+" adds and saves, a long press opens the peek
 * view, the info icon opens the card, and edit mode reorders or removes rows by fling and saves
 * the new order.
 */
package app.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.workers.contact.ContactWithType;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.list.DragSortListView;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_SearchContactActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;
import com.google.gson.Gson;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends ContactsTestHelper {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        onboardingDone();
        // bob is stored in the contacts in lowercase with a spaced number. Seeing "bob" in the
        // list rather than the stored "Bobby" shows that the names were refreshed from the
        // contacts.
        FakeContactsProvider.add("1", "bob", "555 1234", "2");
        FakeContactsProvider.add("2", "Alice", "5559876", "2");
    }

    private static ContactWithType favourite(String id, String name, String number, int type) {
        // Each favourite gets one phone of type 2 and an empty third field. The last argument
        // picks what a tap does: 0 sends a message and 1 places a call, as
        // aTapMessagesTypeZeroAndCallsTypeOne asserts.
        return new ContactWithType(id, name, "", new ArrayList<>(Arrays.asList(new ItemPhone(number, 2))), type);
    }

    // Stored: bob under an old name, Alice, and a contact deleted since
    private FavoritesFragment favouritesTab() throws InterruptedException {
        // Contact 9 has no entry in the fake provider, so the wait below for two favourites only
        // ends once it has been dropped.
        AppUtils.saveFavorites(app, new ArrayList<>(Arrays.asList(favourite("1", "Bobby", "555 1234", 0),
                favourite("2", "Alice", "5559876", 1), favourite("9", "Gone", "5550009", 1))));
        FavoritesFragment f = startOn(1).favoritesFragment;
        waitFor(() -> f.favorites.size() == 2);
        return f;
    }

    private static DragSortListView list(FavoritesFragment f) {
        return f.getView().findViewById(R.id.lv);
    }

    private static List<String> rows(FavoritesFragment f, int id) {
        List<String> texts = new ArrayList<>();
        DragSortListView lv = list(f);
        // Only child views that exist are read, so rows outside the laid-out part of the list are
        // not included.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i).findViewById(id);
            // Views that are not TextViews report their visibility as a number string, which the
            // edit test compares with View.GONE and View.VISIBLE.
            texts.add(v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getVisibility()));
        }
        return texts;
    }

    // Touches at x, y inside the list, in screen coordinates as a finger gives them
    private static void touch(DragSortListView lv, long down, int action, long at, float x, float y) {
        int[] screen = new int[2];
        lv.getLocationOnScreen(screen);
        // The event is built with screen coordinates, so its raw position is where a finger would
        // be. It is then shifted back so getX and getY are relative to the list. For example, with
        // the list at screen (0, 200), y = 50 gives raw y 250 and local y 50.
        MotionEvent ev = MotionEvent.obtain(down, down + at, action, x + screen[0], y + screen[1], 0);
        ev.offsetLocation(-screen[0], -screen[1]);
        lv.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static void fling(DragSortListView lv, int row) {
        long down = SystemClock.uptimeMillis();
        // Takes the vertical middle of the row, so every event of the swipe stays inside that row.
        float y = lv.getChildAt(row).getTop() + lv.getChildAt(row).getHeight() / 2f;
        // A horizontal swipe from x 20 to 300 over 30 ms, followed by 50 ms of looper time so the
        // swipe handling can finish.
        touch(lv, down, MotionEvent.ACTION_DOWN, 0, 20, y);
        touch(lv, down, MotionEvent.ACTION_MOVE, 10, 80, y);
        touch(lv, down, MotionEvent.ACTION_MOVE, 20, 200, y);
        touch(lv, down, MotionEvent.ACTION_UP, 30, 300, y);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    // Taps "+" and hands back the favourite that the contact search returns
    private static void addThroughPlus(FavoritesFragment f, ContactWithType chosen) {
        i15_MainActivity activity = (i15_MainActivity) f.getActivity();
        f.getView().findViewById(R.id.im_add).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // Checks that "+" started the contact search for a result before the chosen favourite is
        // returned to it as JSON under "key_fav".
        assertEquals(i15_SearchContactActivity.class.getName(), search.intent.getComponent().getClassName());
        String json = new Gson().toJson(chosen);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("key_fav", json));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static List<String> saved(Application app) {
        // The company field of each stored favourite, in stored order, is what the tests compare
        // with the names shown in the list.
        return AppUtils.getFavorites(app).stream().map(c -> c.company).collect(Collectors.toList());
    }

    @Test
    public void storedFavouritesLoadRefreshedAndShow() throws Exception {
        FavoritesFragment f = favouritesTab();
        // "Gone" is missing and bob carries his contact name, so both the pruning and the refresh
        // took effect.
        assertEquals(Arrays.asList("bob", "Alice"), rows(f, R.id.tv_name));
        assertEquals(2, list(f).getCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.notfound).getVisibility());
    }

    @Test
    public void withNoneTheNotFoundTextShowsUntilPlusAddsOne() throws Exception {
        FavoritesFragment f = startOn(1).favoritesFragment;
        // No favourites are saved in this test, so the list starts empty and the not-found text is
        // shown.
        waitFor(() -> true);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.notfound).getVisibility());
        assertEquals(0, list(f).getCount());
        addThroughPlus(f, favourite("3", "Carl", "5553333", 1));
        assertEquals(Arrays.asList("Carl"), rows(f, R.id.tv_name));
        assertEquals(View.GONE, f.getView().findViewById(R.id.notfound).getVisibility());
    }

    @Test
    public void aTapMessagesTypeZeroAndCallsTypeOne() throws Exception {
        FavoritesFragment f = favouritesTab();
        DragSortListView lv = list(f);
        // Row 0 is bob, type 0, so the tap sends a message to his number exactly as stored, space
        // included. Row 1 is Alice, type 1, so her tap places a call.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, first.getAction());
        assertEquals("smsto:555 1234", first.getData().toString());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, second.getAction());
        assertEquals("tel:5559876", second.getData().toString());
    }

    @Test
    public void plusAddsTheFavouriteTheSearchReturns() throws Exception {
        FavoritesFragment f = favouritesTab();
        addThroughPlus(f, favourite("3", "Carl", "5553333", 1));
        // The new favourite is added after the existing ones, both in the list and in storage.
        assertEquals(Arrays.asList("bob", "Alice", "Carl"), rows(f, R.id.tv_name));
        assertEquals(Arrays.asList("bob", "Alice", "Carl"), saved(app));
    }

    @Test
    public void longPressPeeksAndTheInfoIconOpensTheCard() throws Exception {
        FavoritesFragment f = favouritesTab();
        i15_MainActivity activity = (i15_MainActivity) f.getActivity();
        DragSortListView lv = list(f);
        // The long-click listener is called directly. The peek view shows at once, but the blur
        // image appears only later, which is why the test waits for it. A tap on the peek view
        // hides both.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, activity.infoView.getVisibility());
        assertEquals("bob", activity.infoView.nameView.getText().toString());
        waitFor(() -> activity.blurImage.getVisibility() == View.VISIBLE);
        activity.infoView.performClick();
        assertEquals(View.GONE, activity.infoView.getVisibility());
        assertEquals(View.GONE, activity.blurImage.getVisibility());

        // The info icon of Alice's row replaces the frame with her card and pushes one back-stack
        // entry.
        lv.getChildAt(1).findViewById(R.id.im_info).performClick();
        ShadowLooper.idleMainLooper();
        ContactInfoFragment card = (ContactInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals("Alice", ((TextView) card.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void editShowsHandlesToReorderAndFlingAwayAndDoneHidesThem() throws Exception {
        FavoritesFragment f = favouritesTab();
        DragSortListView lv = list(f);
        TextView edit = f.getView().findViewById(R.id.tv_edit);
        String gone = String.valueOf(View.GONE);
        String visible = String.valueOf(View.VISIBLE);
        // Outside edit mode a fling removes nothing, so both favourites remain.
        fling(lv, 0);
        assertEquals(2, f.favorites.size());

        // Edit switches the label to "Done", shows a drag handle on every row and hides the info
        // icons.
        edit.performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("Done", edit.getText().toString());
        assertEquals(Arrays.asList(visible, visible), rows(f, R.id.drag_handle));
        assertEquals(Arrays.asList(gone, gone), rows(f, R.id.im_info));

        // Drag bob by his handle and let go over Alice's row
        View handle = lv.getChildAt(0).findViewById(R.id.drag_handle);
        int[] list = new int[2];
        int[] at = new int[2];
        lv.getLocationOnScreen(list);
        handle.getLocationOnScreen(at);
        // x is the middle of bob's handle relative to the list. target is the middle of Alice's
        // row, so letting go there swaps the two rows.
        float x = at[0] - list[0] + handle.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(lv, down, MotionEvent.ACTION_DOWN, 0, x, at[1] - list[1] + handle.getHeight() / 2f);
        float target = lv.getChildAt(1).getTop() + lv.getChildAt(1).getHeight() / 2f;
        touch(lv, down, MotionEvent.ACTION_MOVE, 100, x, target);
        touch(lv, down, MotionEvent.ACTION_UP, 200, x, target);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Alice", "bob"), rows(f, R.id.tv_name));
        // The new order is saved as well as shown.
        assertEquals(Arrays.asList("Alice", "bob"), saved(app));

        // In edit mode a fling removes row 0, which after the swap is Alice, leaving only bob.
        fling(lv, 0);
        assertEquals(Arrays.asList("bob"), rows(f, R.id.tv_name));
        assertEquals(Arrays.asList("bob"), saved(app));

        // A second tap ends edit mode: the label returns to "Edit", handles hide, info icons
        // return, and a fling no longer removes a row.
        edit.performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("Edit", edit.getText().toString());
        assertEquals(Arrays.asList(gone), rows(f, R.id.drag_handle));
        assertEquals(Arrays.asList(visible), rows(f, R.id.im_info));
        fling(lv, 0);
        assertEquals(1, f.favorites.size());
    }
}
