/*
 * Robolectric tests of the fake call settings screen and the fake call activity. setUp locks the
 * keyguard and registers the default ringtone with ShadowMediaPlayer as a 30-second clip that
 * prepares at once. ring sets the ring volume, stores style 3 under "style" in "preferences", and
 * starts the fake call for "Bob" with status 2, keeping the controller so a test can drive the
 * activity's later lifecycle. The tests check the delayed start, answering by slider, vibrate-only
 * ringing at volume 0, and the release of the player, vibrator and wake locks on destroy.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static colorscreen.OS15.dialer.theme.idialer_service.CallFixture.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.ui.swipe.SwipeCallView;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.idialer_service.CallFixture;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private Application app;
    private ActivityController<i15_ActivityFakeCall> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. Here that is 30000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private i15_ActivityFakeCall ring(int ringVolume) {
        // The ring volume is set before the activity starts; 0 gives the silent case.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
        // Style 3 is stored before setup, and the tests cast callView to SwipeCallView under this
        // setting.
        app.getSharedPreferences("preferences", 0).edit().putInt("style", 3).commit();
        Intent intent = new Intent(app, i15_ActivityFakeCall.class).putExtra("num", "Bob").putExtra("status", 2);
        controller = Robolectric.buildActivity(i15_ActivityFakeCall.class, intent).setup();
        i15_ActivityFakeCall fake = controller.get();
        ShadowLooper.idleMainLooper();
        return fake;
    }

    @Test
    public void startOpensTheRingingFakeCallAfterTheDelayAndBackReturnsToMain() {
        ActivitySettingFake setting = Robolectric.setupActivity(ActivitySettingFake.class);
        ((EditText) setting.findViewById(R.id.ed_num)).setText("Bob");
        ((SeekBar) setting.findViewById(R.id.sb_time)).setProgress(3);
        // A seek bar progress of 3 shows as "3s".
        assertEquals("3s", setting.timeView.getText().toString());

        setting.findViewById(R.id.tv_start).performClick();
        // Nothing has started at 2900 ms, and the call starts within the next 100 ms. So a
        // progress of 3 gives a delay of about 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_ActivityFakeCall.class.getName(), call.getComponent().getClassName());
        assertEquals("Bob", call.getStringExtra("num"));
        // The started call carries the number typed into the settings screen and status 2.
        assertEquals(2, call.getIntExtra("status", -1));

        // Back from the settings screen starts the main activity and finishes this one.
        setting.onBackPressed();
        assertEquals(i15_MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void fakeCallRingsUntilTheSliderAnswersAndBackCloses() {
        i15_ActivityFakeCall fake = ring(5);
        SwipeCallView view = (SwipeCallView) fake.callView;
        assertEquals("Bob", view.nameText.getText().toString());
        assertTrue(fake.ringtonePlayer.isPlaying());
        assertTrue(shadowOf(fake.vibrator).isVibrating());
        // While ringing, the player plays, the vibrator runs and the slider is visible.
        assertEquals(View.VISIBLE, view.swipeView.getVisibility());

        // Moving the slider answers the call: ringing and vibration stop, and the in-call mode
        // view and end button appear.
        drag(view.swipeView, view.swipeView.getWidth() / 2f, view.swipeView.getHeight() / 2f, 0, view.swipeView.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertFalse(fake.ringtonePlayer.isPlaying());
        assertFalse(shadowOf(fake.vibrator).isVibrating());
        assertEquals(View.VISIBLE, view.modeView.getVisibility());
        assertEquals(View.VISIBLE, view.endCallButton.getVisibility());

        // Back after answering finishes the fake call.
        fake.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(fake.isFinishing());
    }

    @Test
    public void silentRingVolumeOnlyVibrates() {
        i15_ActivityFakeCall fake = ring(0);
        // At ring volume 0 the ringtone does not play, but the phone still vibrates.
        assertFalse(fake.ringtonePlayer.isPlaying());
        assertTrue(shadowOf(fake.vibrator).isVibrating());
    }

    @Test
    public void closingTheRingingFakeCallStopsTheRingAndReleasesTheWakeLocks() {
        // The proximity sensor is added before the activity starts, and proximityLock is held once
        // the call is ringing.
        CallFixture.addProximitySensor(app);
        i15_ActivityFakeCall fake = ring(5);
        PowerManager.WakeLock screenLock = CallFixture.nearAndFar(app);
        assertTrue(fake.proximityLock.isHeld());

        // Running pause, stop and destroy in order releases both wake locks and stops the
        // vibrator. The player ends in the END state, the state MediaPlayer enters after release.
        controller.pause().stop().destroy();
        assertFalse(screenLock.isHeld());
        assertFalse(fake.proximityLock.isHeld());
        assertFalse(shadowOf(fake.vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fake.ringtonePlayer).getState());
    }
}
