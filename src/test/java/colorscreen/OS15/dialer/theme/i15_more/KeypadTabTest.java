/*
 * Robolectric tests drive the dialer keypad in the main activity's tab at index 4 by clicking its
 * key views by id, then check the number text, the call and add-contact intents, the handling of
 * the contact editor's result and the feedback each pad mode gives. The before-method grants call
 * and contacts permissions, makes the app the default dialer, builds the activity and keeps its
 * fragment and pad in fields for each test. The nested provider answers contact queries, so a
 * saved-contact result can be resolved to an id.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;

import app.fragment.ContactPickerFragment;
import colorscreen.OS15.dialer.theme.i15_custom.ViewPad;
import common.util.AppUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class KeypadTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private i15_MainActivity activity;
    private ContactPickerFragment fragment;
    private ViewPad pad;

    /** The new contact the system editor hands back: one row with its _ID. */
    public static class NewContactProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openKeypad() {
        // Granted before the activity is built, so its startup already sees both permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        activity = Robolectric.buildActivity(i15_MainActivity.class).setup().get();
        // Runs the work the activity posted at startup before the tab is tapped.
        ShadowLooper.idleMainLooper();
        i15_MainActivityTest.tapTab(activity, 4);
        fragment = (ContactPickerFragment) i15_MainActivityTest.shown(activity);
        pad = fragment.viewPad;
        // Clears launches made during setup, so later getNextStartedActivity checks only see what
        // the taps start, including the null expected after calling an empty number.
        shadowOf(app).clearNextStartedActivities();
    }

    // Keys carry their place + 60: digits 60-69, '#' 58, '*' 59; 51 add number, 52 call, 53 delete
    private void tap(int id) {
        // findViewById returns null for an unknown id, so a wrong id fails here with a
        // NullPointerException rather than at an assertion.
        pad.findViewById(id).performClick();
    }

    @Test
    public void digitsShowDeleteAndTheCallKeyCalls() {
        // Keys 65, 60, 59, 61 and 58 enter '5', '0', '*', '1' and '#', building "50*1#".
        tap(65);
        tap(60);
        tap(59);
        tap(61);
        tap(58);
        assertEquals("50*1#", pad.numberText.getText().toString());
        assertEquals(View.VISIBLE, pad.addNumberText.getVisibility());
        // Each delete drops the last character: "50*1#" becomes "50*1", then "50*".
        tap(53);
        tap(53);
        assertEquals("50*", pad.numberText.getText().toString());
        tap(58);
        // The call intent carries the typed text unchanged, "50*#", as its URI's scheme-specific
        // part.
        tap(52);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("50*#", call.getData().getSchemeSpecificPart());

        // Four deletes empty the four-character "50*#". The delete key is then hidden with
        // INVISIBLE, not GONE.
        tap(53);
        tap(53);
        tap(53);
        tap(53);
        assertEquals("", pad.numberText.getText().toString());
        assertEquals(View.INVISIBLE, pad.deleteKey.getVisibility());
        // With an empty number the call key starts nothing.
        tap(52);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void addNumberOpensTheNewContactScreenAndItsResultClearsThePad() {
        // Registered under the contacts authority so the fragment's lookup of the returned contact
        // URI reaches the nested provider.
        Robolectric.setupContentProvider(NewContactProvider.class, ContactsContract.AUTHORITY);
        // Keys 67, 67 and 62 give "772"; key 51 then opens the contact editor for a result.
        tap(67);
        tap(67);
        tap(62);
        tap(51);
        Intent insert = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("772", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Request code 4 is the add-contact request; a cancelled result leaves the typed number in
        // place.
        fragment.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals("772", pad.numberText.getText().toString());
        Intent saved = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "77"));
        // A saved result clears the pad and broadcasts "action_add_new" with the id the provider
        // read from the URI, "77".
        fragment.onActivityResult(4, Activity.RESULT_OK, saved);
        assertEquals("", pad.numberText.getText().toString());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent added = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action_add_new", added.getAction());
        assertEquals("77", added.getStringExtra("key_update"));
    }

    @Test
    public void keysGiveThePadModeFeedback() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // In the default mode a key creates no tone generator and does not vibrate.
        tap(61);
        assertNull(pad.toneGenerator);
        assertFalse(shadowOf(vibrator).isVibrating());

        // Mode 1 plays the DTMF tone of the pressed key, here '8', without vibrating.
        AppUtils.setPadMode(app, 1);
        tap(68);
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(ToneGenerator.TONE_DTMF_8, tones.get(tones.size() - 1).type());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Mode 2 vibrates. The number keeps growing across mode changes, "1" + "8" + "2" = "182".
        AppUtils.setPadMode(app, 2);
        tap(62);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("182", pad.numberText.getText().toString());
    }
}
