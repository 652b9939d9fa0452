/*
 * Tests the splash screen's timed hand-off to the main activity and its reading of remote ad
 * config from a JSON file whose path the test puts in the "firebase.data" system property. The
 * before-method satisfies the permission and default-dialer checks and resets the static ad state
 * the splash writes, so one test's values cannot leak into the next. The after-method removes the
 * property again.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telecom.TelecomManager;

import app.ads.AdManager;
import colorscreen.OS15.dialer.theme.i15_adHelper.i15Application;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final i15Application app = (i15Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // onboarding done: the permission gate lets the splash through
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // Static fields outlive a single test, so they are reset here to keep the null checks
        // meaningful.
        AdManager.instance = null;
        i15_ActivitySplash.adKey = null;
        i15_ActivitySplash.interstitial1Id = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.data");
    }

    @Test
    public void launchOpensMainAfterFiveSecondsEvenWithoutRemoteConfig() {
        i15_ActivitySplash splash = Robolectric.buildActivity(i15_ActivitySplash.class).setup().get();
        // At four seconds nothing has started and the splash is still open.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // no config file: the application's and the splash's database errors are logged, nothing else changes
        assertEquals(2, ShadowLog.getLogsForTag("Logsss").size());
        assertNull(i15_ActivitySplash.adKey);

        // The fifth second reaches the delay, so the main activity starts and the splash finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void remoteConfigGivesTheIdsAndStartsTheAdLoads() throws Exception {
        File data = File.createTempFile("firebase", ".json");
        data.deleteOnExit();
        // Keys map to fields: "interstitial1" to interstitial1Id, "Adkey" to adKey, "Unity_Inter"
        // to unityInterstitialId, "openapp" to the application's openAppId.
        Files.write(data.toPath(), ("{\"admob\": {\"interstitial1\": \"int-1\", \"interstitial2\": \"int-2\", \"native1\": \"nat-1\","
                + " \"native2\": \"nat-2\", \"Adkey\": \"30\", \"Unity_Inter\": \"unity-1\", \"UnityAppID\": \"game-1\","
                + " \"IronsourseAppID\": \"iron-1\", \"openapp\": \"open-1\"}}").getBytes("UTF-8"));
        System.setProperty("firebase.data", data.getPath());

        Robolectric.buildActivity(i15_ActivitySplash.class).setup();
        // Runs the posted config work before the fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("30", i15_ActivitySplash.adKey);
        assertEquals("int-1", i15_ActivitySplash.interstitial1Id);
        assertEquals("int-2", i15_ActivitySplash.interstitial2Id);
        assertEquals("nat-2", i15_ActivitySplash.Native2Id);
        assertEquals("unity-1", i15_ActivitySplash.unityInterstitialId);
        assertEquals("open-1", app.openAppId);
        // each AdMob slot loaded and failed, down the chain to IronSource; no slot holds an ad
        assertEquals(1, countLogs("The ad 1 Load Error."));
        assertEquals(3, countLogs("The ad 3 Load Error."));
        assertNull(AdManager.getInstance().firstAd);
    }

    private static int countLogs(String prefix) {
        // Counts the "FFGGHH" log entries whose message starts with the prefix, so text after the
        // prefix does not matter.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FFGGHH")) {
            if (item.msg.startsWith(prefix)) n++;
        }
        return n;
    }
}
