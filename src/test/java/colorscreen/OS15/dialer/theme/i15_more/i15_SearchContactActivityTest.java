/*
 * Tests of i15_SearchContactActivity over FakeContactsProvider, which setUp installs with two
 * contacts before each test. start builds the activity and uses waitFor to poll until the adapter
 * holds both rows, instead of assuming the load is finished after setup. One test follows a search
 * and a pick through the favourite dialog to an OK result that carries the contact as JSON. The
 * other checks that cancel finishes with RESULT_CANCELED.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.fragment.ContactsTestHelper;
import app.settings.fragment.FakeContactsProvider;
import app.workers.contact.ContactWithType;
import colorscreen.OS15.dialer.theme.R;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class i15_SearchContactActivityTest extends ContactsTestHelper {

    @Before
    public void setUp() {
        // The provider must be installed before contacts are added and before the activity queries
        // it.
        FakeContactsProvider.install();
        FakeContactsProvider.add("1", "bob", "555 1234", "2");
        FakeContactsProvider.add("2", "Alice", "5559876", "2");
    }

    private i15_SearchContactActivity start() throws InterruptedException {
        i15_SearchContactActivity activity = Robolectric.buildActivity(i15_SearchContactActivity.class).setup().get();
        waitFor(() -> activity.contactAdapter.getItemCount() == 2);
        return activity;
    }

    @Test
    public void aPickGoesThroughTheFavouriteDialogAndIsReturned() throws Exception {
        i15_SearchContactActivity activity = start();
        RecyclerView rv = activity.findViewById(R.id.rv_contact);
        // Rows come back as Alice then bob, which is neither the insertion order nor a
        // case-sensitive sort.
        assertEquals(Arrays.asList("Alice", "bob"), names(rv, R.id.tv_item_name));
        // The upper-case query still matches the lower-case "bob" and leaves it as row 0.
        search(activity, "BOB", 350);
        row(rv, 0).findViewById(R.id.tv_item_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(900).performClick();
        // Passing through the dialog ends the pick. The activity finishes with RESULT_OK and
        // key_fav JSON holding company "bob", type 0 and the number with its space kept.
        choose(dialog, 1000);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ContactWithType fav = new Gson().fromJson(result.getStringExtra("key_fav"), ContactWithType.class);
        assertEquals("bob", fav.company);
        assertEquals(0, fav.type);
        assertEquals("555 1234", fav.phones.get(0).getNumber());
    }

    @Test
    public void cancelReturnsCanceled() throws Exception {
        i15_SearchContactActivity activity = start();
        // Cancel finishes at once with RESULT_CANCELED.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
