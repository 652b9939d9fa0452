/*
 * Shows a full-screen splash, starts the ad networks and schedules the move to the next screen.
 * The activity closes at once if a permission screen is needed, and skips straight to the main
 * activity when the q check passes. Otherwise it draws edge to edge, starts Unity Ads, reads ad
 * ids from a remote config node into public static fields, and after five seconds runs
 * SplashNavigator. Those static fields keep their initial values until the config callback runs,
 * so anything that reads them earlier sees those values.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.workers.SplashNavigator;

import colorscreen.OS15.dialer.theme.R;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import app.ads.AdManager;

import java.util.Map;

public class i15_ActivitySplash extends AppCompatActivity {

    /**
     * The ad unit ids are filled from the config snapshot in onDataChange and stay null until that
     * callback runs.
     */
    public static String Native2Id;
    public static String unityInterstitialId;
    /**
     * UnityAds.initialize below uses this initial value, because it runs before the asynchronous
     * config callback can replace it.
     */
    public static String UnityAppId="YOUR_UNITY_GAME_ID";
    public static String interstitial1Id;
    public static String interstitial2Id;
    public static String Native1Id;
    /**
     * This is replaced in onDataChange before IronSource.init, so that init uses the remote key.
     */
    public static String IronsourceAppId="YOUR_IRONSOURCE_APP_KEY";
    public static String adKey;
    public Firebase firebase;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
       // The permission check comes first. If it fails, neither branch below runs and the activity
       // closes with nothing initialized.
       if ((!common.util.AppUtils.needsPermissionScreen(this))){
           if (d.c.b.b.a_2.q(this)) {
               Intent intent = new Intent(this, i15_MainActivity.class);
               startActivity(intent);
               finish();
               // The return stops the ad setup and the delayed navigation below from running for
               // an activity that has already finished.
               return;
           } else {
               Window window;
               window = getWindow();
               View decorView = window.getDecorView();
               // Lays the content out under the status and navigation bars; with the transparent
               // bar colors set below, the splash layout fills the whole screen.
               int uiOptions =
                       View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
               decorView.setSystemUiVisibility(uiOptions);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                   getWindow().setNavigationBarColor(Color.TRANSPARENT);
               }
               // setStatusBarColor only takes effect when the window draws the system bar
               // backgrounds and the translucent status flag is off.
               window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
               window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
               window.setStatusBarColor(Color.TRANSPARENT);
               setContentView(R.layout.i15_activity_splash);
               new Handler();
           }
       }
       else {
           finish();
           return;
       }

        // The false argument turns Unity test mode off.
        UnityAds.initialize(this,UnityAppId,false);

        // Ad unit ids and app keys come from the remote config node
        firebase = new Firebase("https://app-config.example/admob");
        firebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Ads are set up once, from the first value; later changes of the node are not
                // delivered to this screen.
                firebase.removeEventListener(this);
                // Any key missing from the node comes back as null, and that null is stored in the
                // matching static field.
                Map<String,String> map = snapshot.getValue(Map.class);
                interstitial1Id=map.get("interstitial1");
                interstitial2Id=map.get("interstitial2");
                Native1Id=map.get("native1");
                Native2Id=map.get("native2");
                adKey=map.get("Adkey");
                unityInterstitialId=map.get("Unity_Inter");
                UnityAppId=map.get("UnityAppID");
                String facebookNative = map.get("FBNative");
                IronsourceAppId =map.get("IronsourseAppID");
                // Audience Network and IronSource start only after the keys are read; IronSource
                // must be initialized before an interstitial is loaded.
                AudienceNetworkAds.initialize(i15_ActivitySplash.this);
                IronSource.init(i15_ActivitySplash.this, IronsourceAppId);
                IronSource.setMetaData("Facebook_IS_CacheFlag", "IAMGE");
                IronSource.loadInterstitial();
                i15_ActivitySplash.this.getApplication();
                // The three loads run after every id above is assigned, so the assignments must
                // stay before these calls.
                AdManager.getInstance().loadFirstAd(i15_ActivitySplash.this);
                AdManager.getInstance().loadSecondAd(i15_ActivitySplash.this);
                AdManager.getInstance().loadThirdAd(i15_ActivitySplash.this);
                Log.e("AppOPENN", "onDataChange: " + interstitial1Id);
                Log.e("AppOPENN", "onDataChange: " + interstitial2Id);
                Log.e("AppOPENN", "onDataChange: " + Native1Id);
                Log.e("AppOPENN", "onDataChange: " + Native2Id);

            }

            @Override
            public void onCancelled(FirebaseError error) {
                // On failure the ids stay unset and only Unity has been initialized; the timer
                // below still navigates.
                Log.e("Logsss", "onCancelled: "+error);
            }
        });
        Application application =  getApplication();

        // The value is in milliseconds. The timer starts in onCreate whether or not the config has
        // arrived, so navigation can happen before the ids are set.
        int SPLASH_DISPLAY_LENGTH = 5000;

        // A Handler created on the main thread runs SplashNavigator on the UI thread once the
        // delay has passed.
        new Handler().postDelayed(new SplashNavigator(this, application), SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
