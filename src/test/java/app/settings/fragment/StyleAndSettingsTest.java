/*
 * Robolectric tests of the style and settings tabs of the main activity. Before each test, call
 * and contacts permissions are granted and the app is made the default dialer, and then the
 * activity is set up. openTab clicks a view found in contactModeView by id (2 for style, 5 for
 * settings) and returns the fragment shown in the frame. Results are checked through the values
 * AppUtils reads back, the drawable resource each ImageView was built from, and the activities
 * that the rows start.
 */
package app.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import android.telecom.TelecomManager;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.ActivitySettingFake;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_PrivacyPolicy;
import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;
import colorscreen.OS15.dialer.theme.idialer_walls.idialer_WallpaperActivity;
import common.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StyleAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private i15_MainActivity activity;

    @Before
    public void openMain() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        // These are set before setup, so the activity finds them from its first start.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        activity = Robolectric.buildActivity(i15_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private Fragment openTab(int tab) {
        activity.contactModeView.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        // Clears the activities started so far, so nextScreen only sees what a later tap starts.
        shadowOf(app).clearNextStartedActivities();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private int markOf(RecyclerView rv, int position) {
        ImageView status = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.im_status);
        // getCreatedFromResId tells which drawable resource the status icon shows, here ic_choose
        // for the chosen style and white_circle for the others.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, the class name for an intent with a component,
        // and the data string otherwise, for example a market URL.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void styleTapSavesStyleAndMovesTheMark() {
        StyleFragment fragment = (StyleFragment) openTab(2);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv);
        // The RecyclerView is measured and laid out by hand, 1080 by 8000 px, so all four rows get
        // bound. Otherwise findViewHolderForAdapterPosition could return null for a row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        assertEquals(4, rv.getAdapter().getItemCount());
        // Before any tap, style 0 carries the mark.
        assertEquals(R.drawable.ic_choose, markOf(rv, 0));
        assertEquals(R.drawable.white_circle, markOf(rv, 2));

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Laid out again after the click so the rows are rebound and show the moved mark.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        assertEquals(2, AppUtils.getThemeStyle(app));
        assertEquals(R.drawable.ic_choose, markOf(rv, 2));
        assertEquals(R.drawable.white_circle, markOf(rv, 0));
    }

    @Test
    public void darkSwitchIsSavedAndRecoloursTheBars() {
        SettingsFragment fragment = (SettingsFragment) openTab(5);
        fragment.darkSwitch.performClick();
        assertTrue(AppUtils.isDarkMode(app));
        assertEquals(R.drawable.switch_on, shadowOf(fragment.darkSwitch.getDrawable()).getCreatedFromResId());
        // In dark mode the main layout turns opaque black and the bar takes colorNavi_dark;
        // switching off restores colorNavi.
        assertEquals(0xFF000000, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.colorNavi_dark), ((ColorDrawable) activity.contactModeView.getBackground()).getColor());
        fragment.darkSwitch.performClick();
        assertFalse(AppUtils.isDarkMode(app));
        assertEquals(activity.getColor(R.color.colorNavi), ((ColorDrawable) activity.contactModeView.getBackground()).getColor());
    }

    @Test
    public void padModeCyclesMuteSoundVibrate() {
        SettingsFragment fragment = (SettingsFragment) openTab(5);
        // After click i the mode is (i + 1) % 3, and icons[i] is the icon for that mode. Traced: i
        // = 0 gives mode 1 and pad_sound, i = 1 gives mode 2 and pad_vibration, and i = 2 gives
        // mode 0 and pad_mute.
        int[] icons = {R.drawable.pad_sound, R.drawable.pad_vibration, R.drawable.pad_mute};
        for (int i = 0; i < 3; i++) {
            fragment.padSwitch.performClick();
            assertEquals((i + 1) % 3, AppUtils.getPadMode(app));
            assertEquals(icons[i], shadowOf(fragment.padSwitch.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cacheSizeShowsAndClearEmptiesIt() throws Exception {
        File cached = new File(activity.getCacheDir(), "x.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3072 bytes, so the size shown starts with 3 whatever unit follows it.
            out.write(new byte[3072]);
        }
        SettingsFragment fragment = (SettingsFragment) openTab(5);
        // The file is written before the tab opens, so the size the fragment reads already
        // includes it.
        assertTrue(fragment.cacheSizeText.getText().toString().startsWith("3"));
        activity.findViewById(R.id.clere).performClick();
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size text reads "0 Bytes".
        assertEquals("0 Bytes", fragment.cacheSizeText.getText().toString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        openTab(5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pro).getVisibility());
        activity.findViewById(R.id.tv_pro).performClick();
        // The pro row is visible but starts no activity.
        assertNull(nextScreen());
        activity.findViewById(R.id.wallpaperss).performClick();
        assertEquals(idialer_WallpaperActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.tv_wallpaper).performClick();
        assertEquals(i15_VideoActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.tv_list).performClick();
        assertEquals(i15_RecorderListActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.tv_policy).performClick();
        assertEquals(i15_PrivacyPolicy.class.getName(), nextScreen());
        activity.findViewById(R.id.tv_rate).performClick();
        // Without activity checking, the rate row starts the market URL for this package.
        assertEquals("market://details?id=" + app.getPackageName(), nextScreen());
        activity.findViewById(R.id.ll_ads).performClick();
        // Only the market prefix is checked for the ads row; the package it points to is not
        // asserted.
        assertTrue(nextScreen().startsWith("market://details?id="));

        activity.findViewById(R.id.tv_block).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof BlockNumbersFragment);
        // Back leaves the block list before the next row is tapped.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_fake).performClick();
        assertEquals(ActivitySettingFake.class.getName(), nextScreen());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        openTab(5);
        // With checkActivities on, an intent that no activity resolves throws instead of starting.
        // Only the web store URL is registered here, so the market intent fails and the rate row
        // falls back to the web page.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())),
                new android.content.pm.ResolveInfo());
        activity.findViewById(R.id.tv_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), nextScreen());
    }
}
