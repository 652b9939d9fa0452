/*
 * Robolectric tests of i15_ServiceCall and the call screen it opens, driven by CallFixture calls.
 * incomingCall saves a style number in the "preferences" store, adds a ringing call to the
 * service, and the service then starts i15Activity, which openCallScreen builds from the started
 * intent. Each style's view is then worked by touch drags and clicks. The tests check what reaches
 * Telecom through the fixture's request log, for example answerCall, disconnectCall, holdCall and
 * DTMF, along with the call timer, wake locks, the background picture or video, and the
 * missed-call screen. CallManager keeps its state in static fields that setUp and tearDown reset
 * around each test.
 */
package colorscreen.OS15.dialer.theme.idialer_service;

import static colorscreen.OS15.dialer.theme.idialer_service.CallFixture.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.view.View;
import android.widget.TextView;

import app.call.ui.BaseCallView;
import app.call.ui.answer.IncomingCallView;
import app.call.ui.answer.SlideToAnswerView;
import app.ui.slider.CallActionsView;
import app.ui.slider.SlideAnswerView;
import app.ui.swipe.SwipeCallView;
import c.a.a.a.sound.CallManager;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15Activity;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityInfo;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;
import common.util.AppUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class i15_ServiceCallTest {
    /**
     * Set afresh in setUp, so every test gets its own application, service controller and service.
     */
    private Application app;
    private ServiceController<i15_ServiceCall> controller;
    private i15_ServiceCall service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Calls come in over the lock screen, which the call screens ask to dismiss.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // CallManager holds the current call and recorder in static fields, so they are cleared
        // before each test, and the call again after it, to keep one test's call out of the next.
        CallManager.currentCall = null;
        CallManager.recorder = null;
        // create() only runs onCreate. The service is never bound, and calls reach it through
        // direct onCallAdded and onCallRemoved calls.
        controller = Robolectric.buildService(i15_ServiceCall.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the service ends its lifecycle, so each test starts with a new one.
        controller.destroy();
        CallManager.currentCall = null;
    }

    private CallFixture incomingCall(int style) {
        // commit() writes at once, so the style is stored before onCallAdded makes the service
        // pick the screen.
        app.getSharedPreferences("preferences", 0).edit().putInt("style", style).commit();
        // The fixture's Call sends its Telecom requests into call.requests, which the tests check.
        CallFixture call = new CallFixture("5551234", Call.STATE_RINGING);
        service.onCallAdded(call.call);
        return call;
    }

    /** Opens the screen the service asked for, as the host does. */
    private i15Activity openCallScreen() {
        // Reading the next started activity also consumes it. The service starts the screen from a
        // non-activity context, so FLAG_ACTIVITY_NEW_TASK must be set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(i15Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The screen is built from the service's own intent, so it sees whatever extras the
        // service put there.
        i15Activity screen = Robolectric.buildActivity(i15Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Slides the style's answer control to its answer end; returns the style's end button. */
    private static View answer(BaseCallView view) {
        if (view instanceof IncomingCallView) {
            SlideToAnswerView slider = ((IncomingCallView) view).slideToAnswer;
            // Style 0's slider is dragged from x = 10 to its full width, along the vertical
            // middle.
            drag(slider, 10, slider.getHeight() / 2f, slider.getWidth(), slider.getHeight() / 2f);
            return ((IncomingCallView) view).endButton;
        }
        if (view instanceof app.ui.incall.InCallView) {
            app.ui.incall.SwipeCallView swipe = ((app.ui.incall.InCallView) view).addCallView;
            // Style 1 drags the left circle right by three button sizes. The decline test drags
            // the right circle the same distance left.
            drag(swipe, swipe.leftCenterX, swipe.centerY, swipe.leftCenterX + 3 * swipe.buttonSize, swipe.centerY);
            return ((app.ui.incall.InCallView) view).endButton;
        }
        if (view instanceof SwipeCallView) {
            c.a.a.a.l.swipe.SwipeCallView swipe = ((SwipeCallView) view).swipeView;
            // Style 3 drags from the centre to the left edge, while declining drags to the right
            // edge.
            drag(swipe, swipe.getWidth() / 2f, swipe.getHeight() / 2f, 0, swipe.getHeight() / 2f);
        } else {
            SlideAnswerView slide = ((app.ui.slider.InCallView) view).addCallView.slideView;
            // Style 2 drags up by the slider's travel plus 5 px, just past the threshold.
            // Declining drags the same distance down.
            drag(slide, slide.getWidth() / 2f, slide.getHeight() / 2f, slide.getWidth() / 2f, slide.getHeight() / 2f - slide.travel - 5);
        }
        // Both of the last two styles are read through the endCallButton of
        // app.ui.slider.InCallView.
        return ((app.ui.slider.InCallView) view).endCallButton;
    }

    @Test
    public void incomingCallOpensTheChosenStyleWhoseSliderAnswersAndEndButtonHangsUp() {
        // The array index equals the stored style number, so style 2 must build
        // app.ui.slider.InCallView.
        Class<?>[] styles = {IncomingCallView.class, app.ui.incall.InCallView.class, app.ui.slider.InCallView.class, SwipeCallView.class};
        for (int style = 0; style < styles.length; style++) {
            CallFixture call = incomingCall(style);
            i15Activity screen = openCallScreen();
            assertEquals(styles[style], screen.callView.getClass());
            assertEquals("5551234", screen.callView.nameText.getText().toString());

            View endButton = answer(screen.callView);
            // One second of looper time lets delayed answer work run before the answerCall request
            // is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue("style " + style, call.requests.contains("answerCall"));
            call.state(Call.STATE_ACTIVE);
            ShadowLooper.idleMainLooper();
            // Each call's time starts from zero, not from where the last call stopped.
            assertEquals("style " + style, AppUtils.formatTime(0), screen.callView.timeText.getText().toString());
            assertEquals(View.VISIBLE, endButton.getVisibility());
            endButton.performClick();
            assertTrue("style " + style, call.requests.contains("disconnectCall"));

            // A disconnected state finishes the screen. A LOCAL disconnect cause is not a missed
            // call, so removing the call starts nothing.
            call.state(Call.STATE_DISCONNECTED);
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
            call.end(new DisconnectCause(DisconnectCause.LOCAL));
            service.onCallRemoved(call.call);
            // Only a missed call opens another screen.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void closingTheCallScreenReleasesItsWakeLocksAndStopsTheIdleAnimation() {
        // The sensor must exist before the screen opens, so the screen can take its proximity
        // lock. Styles 1 to 3 are covered here.
        CallFixture.addProximitySensor(app);
        for (int style = 1; style <= 3; style++) {
            CallFixture call = incomingCall(style);
            ActivityController<i15Activity> controller = Robolectric.buildActivity(i15Activity.class, shadowOf(app).getNextStartedActivity()).setup();
            i15Activity screen = controller.get();
            // nearAndFar sends near and far readings twice and checks that the screen lock stays
            // the latest wake lock and is held.
            PowerManager.WakeLock screenLock = CallFixture.nearAndFar(app);
            assertTrue(screen.proximityLock.isHeld());
            Handler handler;
            Runnable loop;
            // Each style posts an idle pulse or animation Runnable on its own handler. For style
            // 2, a drag that starts and ends at the same point comes first, after which the
            // animator is expected to be posted.
            if (style == 1) {
                app.ui.incall.SwipeCallView swipe = ((app.ui.incall.InCallView) screen.callView).addCallView;
                handler = swipe.handler;
                loop = swipe.pulseRunnable;
            } else if (style == 2) {
                SlideAnswerView slide = ((app.ui.slider.InCallView) screen.callView).addCallView.slideView;
                drag(slide, 0, slide.getHeight() / 2f, 0, slide.getHeight() / 2f);
                handler = slide.handler;
                loop = slide.animator;
            } else {
                c.a.a.a.l.swipe.SwipeCallView swipe = ((SwipeCallView) screen.callView).swipeView;
                handler = swipe.animHandler;
                loop = swipe.pulseRunnable;
            }
            assertTrue(handler.hasCallbacks(loop));

            // Running pause, stop and destroy must release both locks and remove the posted loop.
            controller.pause().stop().destroy();
            assertFalse(screenLock.isHeld());
            assertFalse(screen.proximityLock.isHeld());
            assertFalse("style " + style, handler.hasCallbacks(loop));
            // Removing the call lets the next style start with no call left over.
            service.onCallRemoved(call.call);
        }
    }

    @Test
    public void declineSlidesAndBackHangUpARingingCall() {
        for (int style = 1; style <= 3; style++) {
            CallFixture call = incomingCall(style);
            i15Activity screen = openCallScreen();
            BaseCallView view = screen.callView;
            if (style == 1) {
                app.ui.incall.SwipeCallView swipe = ((app.ui.incall.InCallView) view).addCallView;
                drag(swipe, swipe.rightCenterX, swipe.centerY, swipe.rightCenterX - 3 * swipe.buttonSize, swipe.centerY);
            } else if (style == 2) {
                SlideAnswerView slide = ((app.ui.slider.InCallView) view).addCallView.slideView;
                drag(slide, slide.getWidth() / 2f, slide.getHeight() / 2f, slide.getWidth() / 2f, slide.getHeight() / 2f + slide.travel + 5);
            } else {
                c.a.a.a.l.swipe.SwipeCallView swipe = ((SwipeCallView) view).swipeView;
                drag(swipe, swipe.getWidth() / 2f, swipe.getHeight() / 2f, swipe.getWidth(), swipe.getHeight() / 2f);
            }
            // Exactly one request shows that the decline slide sent disconnectCall and never
            // answerCall.
            assertEquals("style " + style, 1, call.requests.size());
            assertEquals("disconnectCall", call.requests.get(0));
            // Back on a ringing call sends a second disconnectCall.
            screen.onBackPressed();
            assertEquals(2, call.requests.size());
            assertEquals("disconnectCall", call.requests.get(1));
            service.onCallRemoved(call.call);
        }
    }

    @Test
    public void inCallMuteSpeakerKeypadAndContactsWork() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CallFixture call = incomingCall(0);
        i15Activity screen = openCallScreen();
        call.state(Call.STATE_ACTIVE);
        ShadowLooper.idleMainLooper();
        IncomingCallView view = (IncomingCallView) screen.callView;

        // Control 21 mutes the call through the service's audio state, and control 23 routes the
        // audio to the speaker.
        view.controlPanel.findViewById(21).performClick();
        assertTrue(service.getCallAudioState().isMuted());
        view.controlPanel.findViewById(23).performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        // Control 22 shows the reply panel, and key 65 in it sends playDtmfTone.
        view.controlPanel.findViewById(22).performClick();
        assertEquals(View.VISIBLE, view.replyPanel.getVisibility());
        long tapped = System.nanoTime();
        view.replyPanel.findViewById(65).performClick();
        assertTrue(call.requests.contains("playDtmfTone"));
        // stopDtmfTone arrives by real time, not looper time, so the test polls every 10 ms for up
        // to 5 s and then requires at least 100 ms between tap and stop.
        while (!call.requests.contains("stopDtmfTone") && System.nanoTime() - tapped < TimeUnit.SECONDS.toNanos(5)) {
            Thread.sleep(10);
        }
        assertTrue(call.requests.contains("stopDtmfTone"));
        assertTrue(System.nanoTime() - tapped >= TimeUnit.MILLISECONDS.toNanos(100));
        // View 57 hides the reply panel and brings back the control panel.
        view.replyPanel.findViewById(57).performClick();
        assertEquals(View.GONE, view.replyPanel.getVisibility());
        assertEquals(View.VISIBLE, view.controlPanel.getVisibility());

        // Control 26 starts i15_VideoActivity.
        view.controlPanel.findViewById(26).performClick();
        assertEquals(i15_VideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void holdPausesTheCallTimerAndUnholdResumesItOnceASecond() {
        CallFixture call = incomingCall(2);
        i15Activity screen = openCallScreen();
        call.state(Call.STATE_ACTIVE);
        // After 3.5 s of looper time with the call active, the counter stands at 4.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        int counted = CallManager.elapsedSeconds;
        assertEquals(4, counted);
        CallActionsView actions = ((app.ui.slider.InCallView) screen.callView).modeView;

        // The first click on control 24 sends holdCall, and the counter stays frozen through 5 s
        // on hold.
        actions.findViewById(24).performClick();
        assertTrue(call.requests.contains("holdCall"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(counted, CallManager.elapsedSeconds);

        // The second click sends unholdCall. Another 3.5 s adds 3 to the counter, while the shown
        // text reads counted + 2.
        actions.findViewById(24).performClick();
        assertTrue(call.requests.contains("unholdCall"));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(counted + 3, CallManager.elapsedSeconds);
        assertEquals(AppUtils.formatTime(counted + 2), screen.callView.timeText.getText().toString());
    }

    @Test
    public void callScreenShowsTheSavedVideoThemeElseABlurredPicture() throws Exception {
        // An empty photo means no video: the video view is hidden and a blurred backgroundBitmap
        // is built. With a path, the image is hidden and the path becomes the video URI.
        for (String photo : new String[]{"", "/sdcard/theme.mp4"}) {
            app.getSharedPreferences("preferences", 0).edit().putString("photo", photo).commit();
            CallFixture call = incomingCall(2);
            i15Activity screen = openCallScreen();
            View hidden = photo.isEmpty() ? screen.videoView : screen.backgroundImage;
            // Polls up to 500 times at 10 ms, about 5 s, idling the looper each time, until the
            // view that should hide is GONE.
            for (int i = 0; i < 500 && hidden.getVisibility() != View.GONE; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.GONE, hidden.getVisibility());
            if (photo.isEmpty()) {
                assertNotNull(screen.backgroundBitmap);
            } else {
                assertEquals(photo, shadowOf(screen.videoView).getVideoURIString());
            }
            service.onCallRemoved(call.call);
        }
    }

    @Test
    public void missedCallOpensTheMissedCallScreenWithTheNumber() {
        CallFixture call = incomingCall(0);
        // Discards the call-screen intent, so the next started activity is the missed-call screen.
        shadowOf(app).getNextStartedActivity();
        call.end(new DisconnectCause(DisconnectCause.MISSED));
        // Removing a call whose cause is MISSED clears CallManager.currentCall and starts
        // i15_ActivityInfo.
        service.onCallRemoved(call.call);
        assertNull(CallManager.currentCall);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_ActivityInfo.class.getName(), intent.getComponent().getClassName());
        i15_ActivityInfo info = Robolectric.buildActivity(i15_ActivityInfo.class, intent).setup().get();
        // The missed-call screen shows the number as both number and name, with the status "Missed
        // call".
        assertEquals("5551234", ((TextView) info.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("5551234", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Missed call", ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
    }
}
