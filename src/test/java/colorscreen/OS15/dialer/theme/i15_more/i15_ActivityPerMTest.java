/*
 * Robolectric tests of the onboarding permission pager. A first run of i15_MainActivity forwards
 * to i15_ActivityPerM and finishes, and the pager's four pages then advance one at a time, each
 * only once its grant is seen as held. startPager builds and idles the pager, tapAction clicks the
 * tv_action view of the visible page's PermissionFragment, and makeDefaultDialer makes the shadow
 * TelecomManager report this app as the default dialer. The tests set a grant before they deliver
 * the result or tap that checks it: a canceled result without the role leaves the pager on page 0.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.settings.fragment.PermissionFragment;
import app.view.NoDialerDialog;
import colorscreen.OS15.dialer.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class i15_ActivityPerMTest {
    /**
     * Grants and started intents are read from this application's shadow, so each one applies to
     * the activities built later in the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives create, start and resume, and idling the main looper then runs posted
     * fragment work, so the pager's PermissionFragments exist before tapAction looks for them.
     */
    private i15_ActivityPerM startPager() {
        i15_ActivityPerM activity = Robolectric.buildActivity(i15_ActivityPerM.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // Taps the action of the page on screen
    private void tapAction(i15_ActivityPerM activity) {
        // The pager can keep neighbouring pages attached, so several PermissionFragments may be
        // listed. Matching on position picks the one for the current page.
        int page = activity.viewPager.getCurrentItem();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PermissionFragment && ((PermissionFragment) fragment).position == page) {
                fragment.getView().findViewById(R.id.tv_action).performClick();
                // Idling lets work posted by the click run before the caller asserts on the page.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no attached fragment has the current position, rather than clicking
        // nothing.
        throw new AssertionError("no page " + page);
    }

    private void makeDefaultDialer() {
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    @Test
    public void firstRunOpensThePermissionPager() {
        // No grants are set in this test, so main starts the pager and finishes itself.
        Activity main = Robolectric.buildActivity(i15_MainActivity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_ActivityPerM.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        i15_ActivityPerM pager = startPager();
        // The pager has four pages and starts on the first, with the continue view hidden until
        // the last page is done.
        assertEquals(4, pager.viewPager.getAdapter().getCount());
        assertEquals(0, pager.viewPager.getCurrentItem());
        assertEquals(View.GONE, pager.continueView.getVisibility());
    }

    @Test
    public void eachPageMovesOnOnceItsGrantIsHeldAndContinueOpensMain() {
        i15_ActivityPerM activity = startPager();
        ShadowActivity shadow = shadowOf(activity);

        // Page 0: the change-default-dialer screen, then its result once the role is held
        tapAction(activity);
        // Taking the next started-for-result intent also consumes it. Request code 123 marks the
        // change-default-dialer path, while the role path in the next test uses code 1.
        ShadowActivity.IntentForResult dialer = shadow.getNextStartedActivityForResult();
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, dialer.intent.getAction());
        assertEquals(123, dialer.requestCode);
        // A canceled result with the role not held keeps page 0. Only after the role is set does
        // an OK result move the pager to page 1.
        shadow.receiveResult(dialer.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, activity.viewPager.getCurrentItem());
        makeDefaultDialer();
        shadow.receiveResult(dialer.intent, Activity.RESULT_OK, null);
        assertEquals(1, activity.viewPager.getCurrentItem());

        // Page 1: asks CALL_PHONE and stays until the permission result brings the grant
        tapAction(activity);
        // The tap only asks for CALL_PHONE and does not advance the pager.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, activity.viewPager.getCurrentItem());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer a permission request, so the test grants the permission and
        // then calls the result callback itself, with request code 1 and grant result 0
        // (PERMISSION_GRANTED).
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals(2, activity.viewPager.getCurrentItem());

        // Page 2: already held, the tap moves on
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // READ_CONTACTS was granted before the tap, so the page finds it held and moves to page 3
        // without any request.
        tapAction(activity);
        assertEquals(3, activity.viewPager.getCurrentItem());

        // Page 3: storage cannot be granted on this host, so the continue view shows
        tapAction(activity);
        assertEquals(View.VISIBLE, activity.continueView.getVisibility());
        // Continue starts i15_MainActivity and finishes the pager.
        activity.continueView.performClick();
        assertEquals(i15_MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialerPageUsesTheRoleRequestOrTellsWhenNothingSwitchesIt() {
        i15_ActivityPerM activity = startPager();
        // With activity checks on, starting an intent that no activity resolves throws. The dialer
        // page then shows NoDialerDialog and stays on page 0.
        shadowOf(app).checkActivities(true);
        tapAction(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoDialerDialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, activity.viewPager.getCurrentItem());

        shadowOf(app).checkActivities(false);
        RoleManager roleManager = activity.getSystemService(RoleManager.class);
        // With checks off and ROLE_DIALER available, the tap starts the role request with request
        // code 1 instead of the change-default-dialer intent.
        shadowOf(roleManager).addAvailableRole(RoleManager.ROLE_DIALER);
        tapAction(activity);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        makeDefaultDialer();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, activity.viewPager.getCurrentItem());

        // Already the default dialer: the tap itself moves on
        activity.viewPager.setCurrentItem(0);
        tapAction(activity);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }
}
