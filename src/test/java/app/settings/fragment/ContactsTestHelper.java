/*
 * Static steps shared by the contacts and favourites tests. onboardingDone grants permissions,
 * makes the app the default dialer and installs the fake contacts provider before any screen
 * starts. startOn saves the page to open and builds the main activity. waitFor polls for
 * background loads while running the main looper. row and names read the RecyclerView rows; search
 * and choose move the clock past the search delay or a dialog's closing animation.
 */
package app.settings.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps the contacts and favourites tests share. */
public class ContactsTestHelper {
    // The host's state once onboarding is done, with an empty contacts provider
    public static void onboardingDone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        // The app is made the default dialer so that screens needing that role open.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        FakeContactsProvider.install();
    }

    // Background loads really run: wait for them, running what they post to the main looper
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls of 10 ms, idling the main looper after each sleep so results posted by
        // the background load are applied.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
        // The load posts its result just after the data lands
        Thread.sleep(20);
        // 50 ms of looper time also runs tasks posted with a short delay.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    public static i15_MainActivity startOn(int page) {
        // apply() is enough because SharedPreferences updates its in-memory copy at once; the page
        // value picks the tab the activity opens on.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit().putInt("page", page).apply();
        i15_MainActivity activity = Robolectric.buildActivity(i15_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws for positions off screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> names(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        // Reads every adapter item, so each one must be laid out for row to find it.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return names;
    }

    public static void search(Activity activity, String text, int afterMs) {
        ((TextView) activity.findViewById(R.id.edt_search)).setText(text);
        // Moves the clock afterMs past the text change, so a delayed search runs only if afterMs
        // covers the delay.
        ShadowLooper.idleMainLooper(afterMs, TimeUnit.MILLISECONDS);
    }

    // A BaseOptionsDialog acts when its closing animation ends
    public static void choose(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // One second of looper time is long enough for the closing animation to end and the
        // dialog's action to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
