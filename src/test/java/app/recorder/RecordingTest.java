/*
 * Robolectric tests of call recording. The first test sends a ringing call through i15_ServiceCall
 * into the in-call screen and taps Rec with and without the accessibility service enabled. It
 * feeds fake microphone audio and checks that ending the call saves a single WAV file whose name
 * is made of the number, the style and digits. Recording runs on a background thread, so waitFor
 * polls the file state. The second test checks that converting PCM into a WAV under a missing
 * directory throws IOException. tearDown stops the RecorderManager singleton, destroys the service
 * and clears CallManager's static call and recorder, so no live call reaches the next test.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.view.View;

import app.audio.WavRecorder;
import c.a.a.a.sound.CallManager;
import colorscreen.OS15.dialer.theme.i15_more.i15Activity;
import colorscreen.OS15.dialer.theme.idialer_service.CallFixture;
import colorscreen.OS15.dialer.theme.idialer_service.i15_ServiceAccessibility;
import colorscreen.OS15.dialer.theme.idialer_service.i15_ServiceCall;
import common.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Kept in a field so tearDown can destroy the service even after a failed assertion.
     */
    private ServiceController<i15_ServiceCall> controller;

    @After
    public void tearDown() {
        // Stops any recording still running before the service is destroyed.
        RecorderManager.Holder.INSTANCE.stopRecording();
        if (controller != null) {
            controller.destroy();
        }
        CallManager.currentCall = null;
        CallManager.recorder = null;
    }

    private static void waitFor(boolean[] done, Runnable check) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each, about five seconds, running check after
        // each sleep; check writes through the one-element array because an anonymous class cannot
        // assign a local.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            check.run();
        }
        // Fails the test if check never set done[0] within the limit.
        assertTrue(done[0]);
    }

    @Test
    public void recTapRecordsOnceAndTheCallEndSavesNumberStateMsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The style 2 stored here comes back as the middle part of the saved name,
        // 5551234_2_<digits>.wav.
        app.getSharedPreferences("preferences", 0).edit().putInt("style", 2).commit();
        // The microphone delivers a 2048-byte chunk of 16-bit samples every 10 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Every byte is 7, so the first sample byte after the 44-byte WAV header can be
                // checked as 7.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                // Each read returns the full requested size, so data keeps arriving while
                // recording runs.
                return sizeInBytes;
            }
        });
        controller = Robolectric.buildService(i15_ServiceCall.class).create();
        CallFixture call = new CallFixture("5551234", Call.STATE_RINGING);
        // Adding the ringing call starts the in-call screen; its intent is captured and then used
        // to build that activity.
        controller.get().onCallAdded(call.call);
        Intent intent = shadowOf(app).getNextStartedActivity();
        i15Activity screen = Robolectric.buildActivity(i15Activity.class, intent).setup().get();
        // The call goes active before idling, so the Rec control acts on a live call.
        call.state(Call.STATE_ACTIVE);
        ShadowLooper.idleMainLooper();
        View rec = ((app.ui.slider.InCallView) screen.callView).modeView.findViewById(25);

        // Without the accessibility service, Rec only opens its settings.
        rec.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(CallManager.recorder);

        // Enabled accessibility services are listed in secure settings as flattened component
        // names; writing this one makes the service count as enabled.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, i15_ServiceAccessibility.class).flattenToString());
        rec.performClick();
        final WavRecorder recorder = CallManager.recorder;
        assertNotNull(recorder);
        final boolean[] done = {false};
        waitFor(done, new Runnable() {
            @Override
            public void run() {
                // 4096 bytes means at least two 2048-byte chunks reached the file before Rec is
                // tapped again.
                done[0] = recorder.outputFile.length() >= 4096;
            }
        });
        rec.performClick();
        // A second tap neither swaps the recorder nor stops the recording.
        assertSame(recorder, CallManager.recorder);
        assertTrue(RecorderManager.Holder.INSTANCE.isRecording.get());

        call.end(new DisconnectCause(DisconnectCause.LOCAL));
        controller.get().onCallRemoved(call.call);
        // Removing the call clears the static recorder at once, even though saving finishes later.
        assertNull(CallManager.recorder);
        final File dir = new File(AppUtils.getRecordingDir(app));
        done[0] = false;
        waitFor(done, new Runnable() {
            @Override
            public void run() {
                // The raw output file is deleted once conversion finishes, which marks the save as
                // complete.
                done[0] = !recorder.outputFile.exists();
            }
        });
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The file name is passed as the failure message, so a mismatch shows the actual name.
        assertTrue(saved[0].getName(), saved[0].getName().matches("5551234_2_\\d+\\.wav"));
        byte[] wav = Files.readAllBytes(saved[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // 44 header bytes plus at least the 4096 data bytes seen before the call ended.
        assertTrue(wav.length >= 44 + 4096);
        assertEquals(7, wav[44]);
    }

    @Test
    public void aRecordingThatCannotBeWrittenFailsWithItsIoError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File raw = new File(app.getFilesDir(), "data.pcm");
        // 4096 zero bytes of raw PCM as input.
        Files.write(raw.toPath(), new byte[4096]);
        try {
            // The target sits in a nonexistent "missing" directory, so the write must fail.
            new WavRecorder(app, "5551234", 2).convertToWav(raw, new File(app.getFilesDir(), "missing/5551234.wav"));
            fail();
        } catch (Exception e) {
            // e.toString() is the failure message, so an unexpected exception type shows itself.
            assertTrue(e.toString(), e instanceof IOException);
        }
    }
}
