/*
 * When run, asks the application's adManager to show an ad over the splash activity, passing a
 * dismissal callback. That callback opens i15_MainActivity with a fade and finishes the splash.
 * The application must be an i15Application or the cast throws. Navigation happens only inside
 * onDismissed, so the splash stays open until the ad manager calls it.
 */
package app.workers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import colorscreen.OS15.dialer.theme.i15_adHelper.i15Application;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivitySplash;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

public class SplashNavigator implements Runnable {
    public final i15_ActivitySplash splash;
    public final Application application;

    public SplashNavigator(i15_ActivitySplash splash, Application application) {
        this.splash = splash;
        this.application = application;
    }

    @Override
    public void run() {
        i15Application app = (i15Application) application;
        i15_ActivitySplash splash = this.splash;
        i15Application.OnAdDismissedCallback callback = new i15Application.OnAdDismissedCallback() {

            @Override
            public void onDismissed() {
                // This reads the outer field instead of the local copy; both refer to the same
                // splash activity.
                Activity activity = SplashNavigator.this.splash;
                activity.startActivity(new Intent(activity, i15_MainActivity.class));
                // This comes right after startActivity so the fade applies to that transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so pressing back from the main
                // screen does not return to it.
                activity.finish();
            }
        };
        app.adManager.showAd(splash, callback);
    }
}
