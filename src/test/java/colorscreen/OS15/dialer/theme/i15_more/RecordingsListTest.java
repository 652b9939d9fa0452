/*
 * Tests the recordings list screen against files written into the app's recording directory, with
 * one contact, Ann at 5550001, in a fake contacts provider. record writes a fixed-size file with a
 * chosen modification time, and open waits for the list that a worker thread fills. row, text and
 * chooseOption read laid-out rows and click options in the latest dialog. The tests cover
 * newest-first order with name, icon, size and time label, the empty text, play and export from a
 * row's dialog, and the choose, cancel and delete mode.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.settings.fragment.FakeContactsProvider;
import colorscreen.OS15.dialer.theme.R;

import common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {
    /**
     * The long literal keeps the arithmetic in long: 30 * DAY is 2,592,000,000 ms, beyond int's
     * maximum of 2,147,483,647.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private File dir;
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(AppUtils.getRecordingDir(app));
        now = System.currentTimeMillis();
        FakeContactsProvider.install();
        // Ann's number matches the "5550001_…" recordings, so those rows show her name, while
        // other numbers show as digits.
        FakeContactsProvider.add("1", "Ann", "5550001", "2");
    }

    private File record(String name, long time) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // 2048 zero bytes make the size label read "2 KB".
        out.write(new byte[2048]);
        out.close();
        // The modification time is what the list sorts by and what its time labels are built from.
        file.setLastModified(time);
        return file;
    }

    private i15_RecorderListActivity open() throws InterruptedException {
        i15_RecorderListActivity activity = Robolectric.setupActivity(i15_RecorderListActivity.class);
        // The list fills on a worker thread, one file at a time: wait for every recording
        int expected = dir.list((folder, name) -> name.contains("_")).length;
        // Polls up to 100 times at 20 ms, about two seconds. With no recordings it waits for the
        // empty text to show; otherwise it waits until the adapter holds every expected row.
        for (int i = 0; i < 100 && (expected == 0 ? activity.findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE
                : activity.recorderAdapter.getItemCount() < expected); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more pause and a 100 ms idle let the last posted list update land before the test
        // reads it.
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    private View row(i15_RecorderListActivity activity, int position) {
        // Idling lets the RecyclerView lay out. findViewHolderForAdapterPosition returns null for
        // a row that is not laid out, which would fail at itemView.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = activity.findViewById(R.id.rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void chooseOption(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // The two-second idle lets delayed work started by the option's click run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private String date(long time) {
        // Format of the label expected for dates outside the "today", "yesterday" and weekday
        // cases.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
    }

    /**
     * The "yesterday" and weekday labels are only expected within the current year; near New Year
     * the expected value switches to the full date.
     */
    private boolean sameYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    @Test
    public void recordingsAreListedNewestFirstWithNameIconAndTimeLabel() throws Exception {
        // Newest first puts these at positions 3, 0, 2 and 1. As asserted below, a "_2_" name
        // shows the incoming icon and a "_3_" name the outgoing one.
        record("5550004_3_1.wav", now - 30 * DAY);
        record("5550001_2_2.wav", now);
        record("5550003_2_3.wav", now - 3 * DAY);
        record("5550002_3_4.wav", now - DAY);
        record("notes.txt", now);

        i15_RecorderListActivity activity = open();
        assertEquals(4, activity.recorderAdapter.getItemCount());

        View first = row(activity, 0);
        assertEquals("Ann", text(first, R.id.tv_name));
        // Today's recording shows a two-digit time such as "09:41" instead of a date.
        assertTrue(text(first, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals("2 KB", text(first, R.id.tv_size));
        assertEquals(R.drawable.ic_call_in_info,
                shadowOf(((ImageView) first.findViewById(R.id.im_status)).getDrawable()).getCreatedFromResId());

        View second = row(activity, 1);
        assertEquals("5550002", text(second, R.id.tv_name));
        assertEquals(R.drawable.ic_call_out_info,
                shadowOf(((ImageView) second.findViewById(R.id.im_status)).getDrawable()).getCreatedFromResId());
        assertEquals(sameYear(now - DAY) ? app.getString(R.string.yesterday) : date(now - DAY),
                text(second, R.id.tv_time));

        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.setTimeInMillis(now - 3 * DAY);
        assertEquals(sameYear(now - 3 * DAY) ? AppUtils.getDayName(app, threeDaysAgo.get(Calendar.DAY_OF_WEEK))
                : date(now - 3 * DAY), text(row(activity, 2), R.id.tv_time));
        // A recording 30 days old always shows the full date.
        assertEquals(date(now - 30 * DAY), text(row(activity, 3), R.id.tv_time));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void noRecordingsShowsTheEmptyText() throws Exception {
        i15_RecorderListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void tapOffersPlayThroughFileProviderAndExportOfThatRow() throws Exception {
        record("5550001_2_2.wav", now);
        File older = record("5550002_3_1.wav", now - DAY);
        i15_RecorderListActivity activity = open();

        // Row 1 is the older file, since the newest sorts to row 0.
        row(activity, 1).performClick();
        // Option 10 plays the recording and option 11 exports it.
        chooseOption(10);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals("content", play.getData().getScheme());
        // The file is shared as a content URI under the app's "<package>.provider" authority with
        // a read grant, not as a file path.
        assertEquals(app.getPackageName() + ".provider", play.getData().getAuthority());
        assertTrue(play.getData().getPath().endsWith(older.getName()));
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(activity, 1).performClick();
        chooseOption(11);
        // Export finishes off the main thread, so the test polls until its toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The export's first insert into the content resolver is a media entry named after the
        // chosen file.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("5550002_3_1.wav", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void chooseCancelAndDeleteRemoveTheChosenRowsAndFiles() throws Exception {
        File kept = record("5550001_2_2.wav", now);
        File gone = record("5550002_3_1.wav", now - DAY);
        i15_RecorderListActivity activity = open();

        // Choose mode reveals the delete button. A row tap then toggles that recording's isChoose,
        // and cancel clears it and brings the choose button back.
        activity.findViewById(R.id.tv_choose).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_del).getVisibility());
        row(activity, 1).performClick();
        assertTrue(activity.recordings.get(1).isChoose());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertFalse(activity.recordings.get(1).isChoose());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_choose).getVisibility());

        activity.findViewById(R.id.tv_choose).performClick();
        row(activity, 1).performClick();
        activity.findViewById(R.id.tv_del).performClick();
        // Deletion runs on a worker thread; the test waits for the file to vanish, then idles so
        // the adapter update posted afterwards lands.
        for (int i = 0; i < 100 && gone.exists(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, activity.recorderAdapter.getItemCount());
        // Only the newer file remains, at index 0 of the activity's list.
        assertEquals(kept.getPath(), activity.recordings.get(0).getData());
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertNotNull(row(activity, 0));
    }
}
