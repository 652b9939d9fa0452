/*
 * Robolectric tests of the contacts screens in i15_MainActivity, backed by a fake contacts
 * provider that setUp fills with four contacts. They cover case-insensitive sorting with letter
 * headers and delayed search, and adding a contact through an insert intent result. They also
 * cover the card's text and call actions with the number chooser, favourites, blocking, and the
 * blocked numbers page. Background loads are awaited with waitFor, and the search delay is passed
 * by idling the main looper for set times.
 */
package app.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AddToFavoritesDialog;
import app.dialog.BlockNumberDialog;
import app.dialog.ContactMethodDialog;
import app.workers.contact.ContactWithType;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import com.google.gson.Gson;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends ContactsTestHelper {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        onboardingDone();
        // Each add takes an id, a name and then number/type pairs; Alice alone has two numbers,
        // which sends her calls through the chooser dialog.
        FakeContactsProvider.add("1", "bob", "555 1234", "2");
        FakeContactsProvider.add("2", "Alice", "5559876", "2", "5550000", "1");
        // bob and anna are lower case so the expected order proves the sort ignores case.
        FakeContactsProvider.add("3", "Carl", "5553333", "2");
        FakeContactsProvider.add("4", "anna", "5554444", "2");
    }

    private i15_MainActivity contactsTab() throws InterruptedException {
        i15_MainActivity activity = startOn(3);
        ContactsFragment f = activity.contactsFragment;
        // The list can arrive before every contact has its phones, so the wait also requires
        // non-null phones on all four.
        waitFor(() -> f.contacts.size() == 4 && f.contacts.stream().allMatch(c -> c.phones != null));
        return activity;
    }

    private static Fragment shown(i15_MainActivity activity) {
        // R.id.frame hosts whichever page fragment is current.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private ContactInfoFragment openCard(i15_MainActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_contact);
        row(rv, position).findViewById(R.id.tv_item_name).performClick();
        // Idling commits the fragment transaction started by the click.
        ShadowLooper.idleMainLooper();
        return (ContactInfoFragment) shown(activity);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void contactsTabListsSortedContactsWithHeadersAndFiltersAfterTypingPauses() throws Exception {
        i15_MainActivity activity = contactsTab();
        RecyclerView rv = activity.findViewById(R.id.rv_contact);
        assertEquals(Arrays.asList("Alice", "anna", "bob", "Carl"), names(rv, R.id.tv_item_name));
        // Only the first row of each letter shows a header: Alice shows A, anna shares the letter
        // and hides it, and bob shows B.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_header).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_header).getVisibility());
        assertEquals("B", ((TextView) row(rv, 2).findViewById(R.id.tv_header)).getText().toString());

        search(activity, "AN", 100);
        // After 100 ms the filter has not been applied and all four rows remain.
        assertEquals(4, rv.getAdapter().getItemCount());
        // 250 ms more, 350 ms in all, passes the delay; "AN" then matches only anna, since Alice
        // has no "an".
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("anna"), names(rv, R.id.tv_item_name));
        // While a filter is active, even the first row hides its header.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_header).getVisibility());
        search(activity, "1234", 350);
        // "1234" matches bob through his number "555 1234".
        assertEquals(Arrays.asList("bob"), names(rv, R.id.tv_item_name));
    }

    @Test
    public void plusAddsTheNewContactInOrder() throws Exception {
        i15_MainActivity activity = contactsTab();
        activity.findViewById(R.id.im_add).performClick();
        // The plus button starts the insert screen for a result, with the contact directory type.
        ShadowActivity.IntentForResult insert = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        assertEquals("vnd.android.cursor.dir/contact", insert.intent.getType());

        // The new contact is put into the provider before the result arrives, so the reload finds
        // it; the result URI ends with its id 5.
        FakeContactsProvider.add("5", "Bea", "5555555", "2");
        shadowOf(activity).receiveResult(insert.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/5")));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView rv = activity.findViewById(R.id.rv_contact);
        // Bea sorts between anna and bob.
        assertEquals(Arrays.asList("Alice", "anna", "Bea", "bob", "Carl"), names(rv, R.id.tv_item_name));
    }

    @Test
    public void aTapOpensTheCardWhichTextsAndCallsOneNumberDirectlyAndSeveralThroughTheDialog() throws Exception {
        i15_MainActivity activity = contactsTab();
        // Position 2 is bob, who has one number, so texting and calling skip the dialog.
        View card = openCard(activity, 2).getView();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("bob", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        card.findViewById(R.id.tv_message).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number goes into the URI as stored, space included.
        assertEquals("smsto:555 1234", sms.getData().toString());
        View modes = card.findViewById(R.id.view_mode);
        // Ids 1 and 2 in view_mode are the text and call buttons, as the intents they start show.
        modes.findViewById(1).performClick();
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        modes.findViewById(2).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("555 1234", call.getData().getSchemeSpecificPart());
        // A tap on a number calls it
        card.findViewById(R.id.view_phone).findViewById(120).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());

        card.findViewById(R.id.im_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof ContactsFragment);
        // Alice has two numbers, so calling opens ContactMethodDialog and nothing starts until a
        // choice is made.
        card = openCard(activity, 0).getView();
        card.findViewById(R.id.view_mode).findViewById(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ContactMethodDialog);
        assertEquals(null, nextStarted());
        // Option 51 is the chooser entry that must call 5550000, Alice's second number.
        choose(dialog, 51);
        call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550000", call.getData().toString());
    }

    @Test
    public void addToFavouritesSavesTheChoiceAndBroadcastsIt() throws Exception {
        i15_MainActivity activity = contactsTab();
        openCard(activity, 0).getView().findViewById(R.id.tv_add_fav).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddToFavoritesDialog);
        // Option 1001 is hidden at first; tapping 990 reveals it and hides 900.
        assertEquals(View.GONE, dialog.findViewById(1001).getVisibility());
        dialog.findViewById(990).performClick();
        assertEquals(View.GONE, dialog.findViewById(900).getVisibility());
        choose(dialog, 1001);

        ContactWithType saved = AppUtils.getFavorites(app).get(0);
        // These assertions pin the exact field layout of the stored favourite, with the name in
        // company, "2" in name and type 1, so moving a value breaks them.
        assertEquals("Alice", saved.company);
        assertEquals("2", saved.name);
        assertEquals(1, saved.type);
        assertEquals("5550000", saved.phones.get(0).getNumber());
        Intent fav = shadowOf(app).getBroadcastIntents().stream().filter(i -> "action_fav".equals(i.getAction())).findFirst().get();
        // The broadcast carries the same entry as JSON under key_fav.
        assertEquals("5550000", new Gson().fromJson(fav.getStringExtra("key_fav"), ContactWithType.class).phones.get(0).getNumber());
    }

    @Test
    public void blockSavesAllTheNumbersAndUnblockRemovesThem() throws Exception {
        i15_MainActivity activity = contactsTab();
        // A number blocked earlier must be kept ahead of the new ones.
        AppUtils.saveBlockedNumbers(app, new ArrayList<>(Arrays.asList("999")));
        View card = openCard(activity, 0).getView();
        TextView block = card.findViewById(R.id.tv_block);
        assertEquals("Block this Caller", block.getText().toString());
        block.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BlockNumberDialog);
        choose(dialog, 6666);
        // Both of Alice's numbers are appended after 999 in card order.
        assertEquals(Arrays.asList("999", "5559876", "5550000"), AppUtils.getBlockedNumbers(app));
        assertEquals("Unblock this Caller", block.getText().toString());

        // A second tap unblocks without a dialog and removes only this contact's numbers.
        block.performClick();
        assertEquals(Arrays.asList("999"), AppUtils.getBlockedNumbers(app));
        assertEquals("Block this Caller", block.getText().toString());
    }

    @Test
    public void blockedNumbersPageShowsNamesSearchesIgnoringCaseAndRemoves() throws Exception {
        AppUtils.saveBlockedNumbers(app, new ArrayList<>(Arrays.asList("5551234", "777")));
        // Page 5 holds the tv_block entry that opens the blocked numbers page.
        i15_MainActivity activity = startOn(5);
        activity.findViewById(R.id.tv_block).performClick();
        ShadowLooper.idleMainLooper();
        BlockNumbersFragment page = (BlockNumbersFragment) shown(activity);
        waitFor(() -> page.contactSearchAdapter.getItemCount() == 2);
        RecyclerView rv = page.getView().findViewById(R.id.rv_contact);
        // The stored 5551234 resolves to bob although his number is stored as "555 1234"; 777 has
        // no contact, so its number is shown as the name.
        assertEquals(Arrays.asList("bob", "777"), names(rv, R.id.tv_name));
        // With the number already in the name slot, the number line is hidden.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_num).getVisibility());

        search(activity, "BO", 350);
        assertEquals(Arrays.asList("bob"), names(rv, R.id.tv_name));
        // An empty query brings back both rows before one of them is removed.
        search(activity, "", 350);
        row(rv, 1).findViewById(R.id.im_remove).performClick();
        // Removal takes effect after posted work runs, updating both the list and the stored
        // numbers.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("bob"), names(rv, R.id.tv_name));
        assertEquals(Arrays.asList("5551234"), AppUtils.getBlockedNumbers(app));
    }
}
