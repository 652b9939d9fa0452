/*
 * Robolectric tests drive the ad layer through the screens and callbacks that use it, checking
 * only what can be observed. A wallpaper grid tap opens the detail screen at once when no
 * interstitial is ready or during cooldown. Loaded interstitials that fail to show still run the
 * waiting callback and clear their slot. The promo banner starts a view intent, and native slots
 * fall back to banners while their placeholders stay visible. The app-open path calls back at once
 * and starts a new load. Load starts are counted through log lines under the OPENN tag.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_adHelper.i15Application;
import colorscreen.OS15.dialer.theme.idialer_walls.idialer_WallpaperActivity;
import colorscreen.OS15.dialer.theme.idialer_walls.idialer_WallpaperSetActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The cast succeeds only when the Robolectric application is an i15Application; the tests need
     * it to reach adManager, currentActivity and onMoveToForeground.
     */
    private final i15Application app = (i15Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AdManager and AdHelper are process-wide singletons; each test starts from a fresh process state
        AdManager.instance = null;
        // true is the state outside the post-ad cooldown; the first test sets it to false to cover
        // the cooldown case.
        AdManager.interstitialReady = true;
        // A callback left over from an earlier test would break the null checks on this field.
        AdManager.pendingCallback = null;
        AdHelper.instance = null;
    }

    private idialer_WallpaperActivity startWallpapers() {
        // The provider is registered before buildActivity, because setup() runs the activity
        // through create, start and resume in one go.
        Robolectric.setupContentProvider(PicassoProvider.class);
        idialer_WallpaperActivity activity = Robolectric.buildActivity(idialer_WallpaperActivity.class).setup().get();
        // Runs the tasks posted during setup, including ad fallbacks, so the views are settled
        // before a test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void screensBehindTheInterstitialOpenAtOnceWithNoAdReady() {
        idialer_WallpaperActivity activity = startWallpapers();
        GridView grid = activity.findViewById(R.id.grid);
        // The clicked view is null; the expected POSITION extra is wallpaperIds[2], not the raw
        // index 2.
        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(idialer_WallpaperSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.wallpaperIds[2], next.getIntExtra("POSITION", 0));
        // With no ad to show, the gate must not leave a callback parked for later.
        assertNull(AdManager.pendingCallback);

        // during the cooldown after an ad the gate lets the screen open at once too
        AdManager.interstitialReady = false;
        grid.performItemClick(null, 0, 0);
        assertEquals(activity.wallpaperIds[0], shadowOf(app).getNextStartedActivity().getIntExtra("POSITION", 0));

        activity.onBackPressed();
        // The back press finishes the screen directly instead of being held for an ad.
        assertTrue(activity.isFinishing());
    }

    // An AdMob interstitial that was loaded but fails when shown
    private static InterstitialAd failingAd() {
        // Keeps the callback the manager installs and reports a failure from show(), so the
        // failure path runs synchronously inside showInterstitial.
        return new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown"));
            }
        };
    }

    @Test
    public void aFailedShowInAnySlotLetsTheWaitingScreenGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance();
        final int[] closed = {0};
        // manager.new binds each load callback to this manager. Each slot is loaded with a failing
        // ad and then shown, so the Runnable must run once per slot and closed ends at 3.
        manager.new FirstLoadCallback(activity).onAdLoaded(failingAd());
        manager.showInterstitial(activity, () -> closed[0]++);
        manager.new SecondLoadCallback(activity).onAdLoaded(failingAd());
        manager.showInterstitial(activity, () -> closed[0]++);
        manager.new ThirdLoadCallback(activity).onAdLoaded(failingAd());
        manager.showInterstitial(activity, () -> closed[0]++);
        assertEquals(3, closed[0]);
        assertNull(AdManager.pendingCallback);
        // The failed third slot must be emptied, not kept for another show.
        assertNull(manager.thirdAd);
    }

    @Test
    public void promoBannerOpensItsLink() {
        idialer_WallpaperActivity activity = startWallpapers();
        // animation_view is the promo banner; a click on it must start an intent.
        activity.findViewById(R.id.animation_view).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The intent data is the banner's link, compared as an exact string.
        assertEquals("https://902.win.qureka.com", next.getDataString());
    }

    @Test
    public void nativeSlotKeepsItsPlaceholderWhenLoadAndBannerFail() {
        idialer_WallpaperActivity activity = startWallpapers();
        FrameLayout slot = activity.findViewById(R.id.top_native1);
        GifImageView placeholder = activity.findViewById(R.id.qureka_banner);
        // the native load failed, so the standard banner was put into the slot; its load failed as well
        assertSame(AdHelper.getInstance().banner, slot.getChildAt(0));
        // The banner is not loaded, so the GIF placeholder stays visible next to it.
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        FrameLayout large = new FrameLayout(activity);
        GifImageView largePlaceholder = new GifImageView(activity);
        // Nothing is added synchronously; the rectangle banner fallback appears only after the
        // main looper runs the posted work.
        AdHelper.getInstance().showLargeNativeAd(activity, large, null, largePlaceholder);
        assertEquals(0, large.getChildCount());
        ShadowLooper.idleMainLooper();
        assertSame(AdHelper.getInstance().rectangleBanner, large.getChildAt(0));
        assertEquals(View.VISIBLE, largePlaceholder.getVisibility());
    }

    @Test
    public void appOpenAdCallsBackAtOnceAndForegroundShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] dismissed = {false};
        // Baseline count of OPENN log lines; each load start adds one line.
        int loads = ShadowLog.getLogsForTag("OPENN").size();
        app.adManager.showAd(activity, new i15Application.OnAdDismissedCallback() {
            @Override
            public void onDismissed() {
                dismissed[0] = true;
            }
        });
        // No app-open ad is loaded, so showAd calls onDismissed before returning rather than
        // waiting for an ad.
        assertTrue(dismissed[0]);
        // The same call starts exactly one new load.
        assertEquals(loads + 1, ShadowLog.getLogsForTag("OPENN").size());
        ShadowLooper.idleMainLooper();
        assertNull(app.adManager.appOpenAd);
        // After the posted work runs, no ad is held and isShowing stays false.
        assertFalse(app.adManager.isShowing);

        // coming to the foreground over a screen: no ad is shown, a new load starts
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // Precondition: the application tracks the newest screen, so there is an activity that
        // onMoveToForeground could show over.
        assertSame(front, app.currentActivity);
        loads = ShadowLog.getLogsForTag("OPENN").size();
        app.onMoveToForeground();
        assertEquals(loads + 1, ShadowLog.getLogsForTag("OPENN").size());
        ShadowLooper.idleMainLooper();
        // No activity is started for an ad when none is loaded.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.adManager.appOpenAd);
    }
}
