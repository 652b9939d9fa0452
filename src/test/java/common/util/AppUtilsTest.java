/*
 * Robolectric tests for the AppUtils helpers. They cover settings read from and written to the
 * "preferences" file under the keys other screens use. They also cover contact lookups against a
 * fake contacts provider, the path from a saved call recording to the recorder list, the
 * permission gate, text formatting, the accessibility check and bitmap blurring. setUp runs before
 * every test and seeds the same two contacts. The recording and lookup tests depend on those rows,
 * in particular number 5551234 belonging to "alice".
 */
package common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;

import app.audio.SaveRecordingTask;
import app.audio.WavRecorder;
import app.settings.fragment.FakeContactsProvider;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;
import app.workers.contact.LabeledContactRecord;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityPerM;
import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        // The fake provider is installed and filled before each test, so every lookup below sees
        // exactly these two rows.
        app = RuntimeEnvironment.getApplication();
        FakeContactsProvider.install();
        FakeContactsProvider.add("7", "alice", "5551234", "2");
        FakeContactsProvider.add("8", "9 Bob", "5559876", "1");
        // Index 2 of each row comes back as the contact's photo: row 0 gets a URI and row 1 null,
        // which tests how a missing photo is reported.
        FakeContactsProvider.CONTACTS.get(0)[2] = "content://photos/7";
        FakeContactsProvider.CONTACTS.get(1)[2] = null;
    }

    @Test
    public void settingsAreReadUnderTheKeysTheirWritersUse() {
        // With nothing stored, the defaults are page 1, style 0, light mode, pad mode 0, and null
        // for favorites and blocked numbers.
        assertEquals(1, AppUtils.getSelectedPage(app));
        assertEquals(0, AppUtils.getThemeStyle(app));
        assertFalse(AppUtils.isDarkMode(app));
        assertEquals(0, AppUtils.getPadMode(app));
        assertNull(AppUtils.getFavorites(app));
        assertNull(AppUtils.getBlockedNumbers(app));

        // Keys as ViewContactMode, StyleAdapter and SettingsFragment write them
        SharedPreferences prefs = app.getSharedPreferences("preferences", 0);
        // apply() updates the in-memory preferences at once, so the reads below see the new values
        // without waiting for disk.
        prefs.edit().putInt("page", 4).putInt("style", 2).putBoolean("dark", true).apply();
        assertEquals(4, AppUtils.getSelectedPage(app));
        assertEquals(2, AppUtils.getThemeStyle(app));
        assertTrue(AppUtils.isDarkMode(app));
        AppUtils.setPadMode(app, 2);
        assertEquals(2, AppUtils.getPadMode(app));
        // WallpaperLoadTask and BackgroundLoader read "photo"
        AppUtils.applyTheme(app, "/x/theme.mp4");
        assertEquals("/x/theme.mp4", prefs.getString("photo", ""));

        ArrayList<ItemPhone> phones = new ArrayList<>();
        phones.add(new ItemPhone("5551234", 2));
        ArrayList<ContactWithType> favorites = new ArrayList<>();
        favorites.add(new ContactWithType("7", "alice", "", phones, 1));
        // This is a round trip: every field of the favorite and of its phone must be rebuilt
        // exactly by getFavorites.
        AppUtils.saveFavorites(app, favorites);
        ContactWithType back = AppUtils.getFavorites(app).get(0);
        assertEquals("alice", back.company);
        assertEquals(1, back.type);
        assertEquals("5551234", back.phones.get(0).getNumber());
        assertEquals(2, back.phones.get(0).getType());

        AppUtils.saveBlockedNumbers(app, new ArrayList<>(Arrays.asList("111", "222")));
        // A second save replaces the stored list rather than adding to it, so only "222" remains.
        AppUtils.saveBlockedNumbers(app, new ArrayList<>(Arrays.asList("222")));
        assertEquals(Arrays.asList("222"), AppUtils.getBlockedNumbers(app));
    }

    @Test
    public void contactsAreLookedUpInTheProvider() {
        ArrayList<LabeledContactRecord> all = AppUtils.getAllContacts(app);
        // Both seeded rows are returned; "alice" gets label "A", while "9 Bob" starts with a digit
        // and gets "#", and the null photo becomes "" in title.
        assertEquals(2, all.size());
        assertEquals("7", all.get(0).name);
        assertEquals("A", all.get(0).label);
        assertEquals("#", all.get(1).label);
        assertEquals("", all.get(1).title);

        // The name field holds the id "7" and company holds "alice", matching the first two
        // arguments given to add.
        ContactRecord alice = AppUtils.getContactById(app, "7");
        assertEquals("7", alice.name);
        assertEquals("alice", alice.company);
        assertEquals("content://photos/7", alice.title);
        assertEquals("5551234", alice.phones.get(0).getNumber());
        assertEquals(2, alice.phones.get(0).getType());
        // An id with no row gives null rather than an empty record.
        assertNull(AppUtils.getContactById(app, "99"));

        // Lookup by number gives the second add argument and the photo; a null photo gives "" and
        // an unknown number gives two empty strings.
        assertArrayEquals(new String[]{"alice", "content://photos/7"}, AppUtils.getContactInfo(app, "5551234"));
        assertArrayEquals(new String[]{"9 Bob", ""}, AppUtils.getContactInfo(app, "5559876"));
        assertArrayEquals(new String[]{"", ""}, AppUtils.getContactInfo(app, "000"));
    }

    @Test
    public void recordingSavedByTheCallIsListedWithItsContact() throws Exception {
        File raw = new File(app.getCacheDir(), "data.pcm");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            // 64 zero bytes stand as raw audio, enough for the task to turn into a saved file.
            out.write(new byte[64]);
        }
        WavRecorder recorder = new WavRecorder(app, "5551234", 2);
        // Pointing outputFile at the prepared file makes the task read these bytes instead of a
        // live recording.
        recorder.outputFile = raw;
        // run() executes on the test thread, so the file is saved before the list screen opens.
        new SaveRecordingTask(recorder).run();

        i15_RecorderListActivity activity = Robolectric.setupActivity(i15_RecorderListActivity.class);
        // recordings fills asynchronously; the loop waits at most 100 × 50 ms = 5 s for the first
        // entry.
        for (int i = 0; i < 100 && activity.recordings.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Delivers anything the loader posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.recordings.size());
        ItemRecorder item = activity.recordings.get(0);
        assertEquals("5551234", item.getNum());
        // The name is not stored by the recorder; it comes from looking up 5551234 among the
        // contacts seeded in setUp.
        assertEquals("alice", item.getName());
        // Status 2 is the value passed to the WavRecorder constructor.
        assertEquals(2, item.getStatus());
        assertTrue(item.getData().startsWith(AppUtils.getStorageDir(app) + "/"));
    }

    @Test
    public void permissionGateOpensThePermissionScreenUntilRoleAndPermissionsAreHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The permissions are held but the app is not the default dialer, so the gate still opens
        // i15_ActivityPerM.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        assertTrue(AppUtils.needsPermissionScreen(activity));
        assertEquals(i15_ActivityPerM.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The role alone is not enough: with READ_CONTACTS denied, the gate still returns true.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(AppUtils.needsPermissionScreen(activity));
        // Drains the intent started by the previous call, so the null check below sees only new
        // starts.
        shadowOf(app).getNextStartedActivity();

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the role and both permissions held, the gate returns false and starts nothing.
        assertFalse(AppUtils.needsPermissionScreen(activity));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void formats() {
        assertEquals("00:00", AppUtils.formatTime(0));
        // Seconds become minutes and seconds: 65 gives 1 minute 5 seconds, shown as "01:05"; 720
        // gives "12:00".
        assertEquals("01:05", AppUtils.formatTime(65));
        assertEquals("12:00", AppUtils.formatTime(720));
        assertEquals("07", AppUtils.padTwoDigits(7));
        assertEquals("31", AppUtils.padTwoDigits(31));
        // The label is the upper-cased first letter, and "#" when the first character is not a
        // letter, as with "+44".
        assertEquals("Z", AppUtils.getLabel("zoe"));
        assertEquals("B", AppUtils.getLabel("B"));
        assertEquals("#", AppUtils.getLabel("+44"));
        assertEquals("Mobile", AppUtils.typeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
        assertEquals("Home", AppUtils.typeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_HOME));
        assertEquals("Work", AppUtils.typeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_WORK));
        assertEquals("Sunday", AppUtils.getDayName(app, Calendar.SUNDAY));
    }

    @Test
    public void accessibilityServiceIsFoundInTheEnabledList() {
        String setting = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        assertFalse(AppUtils.isAccessibilityEnabled(app));
        Settings.Secure.putString(app.getContentResolver(), setting, "other.pkg/.Service");
        // A list holding only another package's service does not count.
        assertFalse(AppUtils.isAccessibilityEnabled(app));
        // Entries are joined with ':'; it counts once an entry names this package with
        // /.idialer_service.i15_ServiceAccessibility.
        Settings.Secure.putString(app.getContentResolver(), setting,
                "other.pkg/.Service:" + app.getPackageName() + "/.idialer_service.i15_ServiceAccessibility");
        assertTrue(AppUtils.isAccessibilityEnabled(app));
    }

    @Test
    public void blurScalesDownAndMixesNeighbours() {
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // The left half is black and the right half white, so the seam sits at x = 20.
                source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        // A scale of 0.5 halves both sides, 40×20 to 20×10, which moves the seam to x = 10.
        Bitmap blurred = AppUtils.blur(source, 0.5f, 3);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        int edge = Color.red(blurred.getPixel(10, 5));
        // A red value strictly between pure black and pure white at the seam proves the two halves
        // were mixed.
        assertTrue(edge > 40 && edge < 215);
        // A pixel ten columns from the seam stays pure black, so the mixing stays local.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
    }
}
