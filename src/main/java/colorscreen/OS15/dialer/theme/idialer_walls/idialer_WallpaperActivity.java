/*
 * Shows a fullscreen grid of twelve bundled wallpaper drawables and hands a tapped one's resource
 * ID to idialer_WallpaperSetActivity. onCreate wires everything. The grid gets a WallpaperAdapter
 * over wallpaperIds. Each grid tap, the on-screen back button and the system back key first show
 * an interstitial through AdManager, and the follow-up step (open the setter or finish) runs only
 * in the onAdClosed callback. startTime is set in onCreate and read on every grid tap, so tap
 * handling depends on onCreate having run.
 */
package colorscreen.OS15.dialer.theme.idialer_walls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import common.util.AppUtils;

import app.ads.AdHelper;
import app.ads.AdManager;

import colorscreen.OS15.dialer.theme.R;

import com.facebook.ads.NativeAdLayout;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class idialer_WallpaperActivity extends Activity  {
    /**
     * Animated banner at the top of the layout; tapping it opens an external link through
     * AdHelper.
     */
    public GifImageView animationView;

    public RelativeLayout rootLayout;
    /**
     * Threshold in whole seconds, compared against the time since onCreate on every grid tap.
     */
    public static final int minElapsedSeconds = 0;
    /**
     * startTime, clickTime and elapsedMillis are shared with the grid tap listener, which
     * overwrites clickTime and elapsedMillis on each tap.
     */
    public Date startTime;
    public Date clickTime;
    public GridView gridView;
    public long elapsedMillis;
    /**
     * Array order is grid order: cell i shows wallpaperIds[i], and its length of 12 is the
     * adapter's count.
     */
    public int[] wallpaperIds = {
            R.drawable.wallpaper_01,
            R.drawable.wallpaper_02,
            R.drawable.wallpaper_03,
            R.drawable.wallpaper_04,
            R.drawable.wallpaper_05,
            R.drawable.wallpaper_06,
            R.drawable.wallpaper_07,
            R.drawable.wallpaper_08,
            R.drawable.wallpaper_09,
            R.drawable.wallpaper_10,
            R.drawable.wallpaper_11,
            R.drawable.wallpaper_12
    };


    /**
     * The activity finishes only from onAdClosed, so pressing back has no visible effect until
     * AdManager reports the interstitial closed.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showInterstitial(this, new AdManager.AdCompletionCallback() {

            @Override
            public void onAdClosed() {
                finish();

            }
        });
    }



    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_wallpaper_activity);
        // The fullscreen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startTime = new Date();
        gridView = (GridView) findViewById(R.id.grid);

      animationView = findViewById(R.id.animation_view);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // Open the URL
                    AdHelper.openLink(idialer_WallpaperActivity.this, "https://902.win.qureka.com");

            }
        });

        gridView.setAdapter(new WallpaperAdapter(this, wallpaperIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // For example, a tap 2500 ms after onCreate gives elapsedMillis 2500, and
                // toSeconds truncates that to 2.
                clickTime = new Date();
                elapsedMillis = clickTime.getTime() - startTime.getTime();
                long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

                // Both branches show an interstitial and start the setter screen only after the ad
                // closes; position is final so the callback can still index wallpaperIds when it
                // runs later.
                if (elapsedSeconds < minElapsedSeconds) {
                    AdManager.getInstance().showInterstitial(idialer_WallpaperActivity.this, new AdManager.AdCompletionCallback() {

                        @Override
                        public void onAdClosed() {

                            // The extra carries the drawable resource ID itself, which the setter
                            // screen passes straight to setImageResource.
                            startActivity(new Intent(idialer_WallpaperActivity.this, idialer_WallpaperSetActivity.class).putExtra("POSITION", wallpaperIds[position]));

                        }
                    });
                } else {
                    AdManager.getInstance().showInterstitial(idialer_WallpaperActivity.this, new AdManager.AdCompletionCallback() {

                        @Override
                        public void onAdClosed() {

                            startActivity(new Intent(idialer_WallpaperActivity.this, idialer_WallpaperSetActivity.class).putExtra("POSITION", wallpaperIds[position]));
                        }
                    });
                }
            }
        });

        // Routing through onBackPressed makes the on-screen button wait for the same interstitial
        // as the system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootLayout=findViewById(R.id.Rview);
        // Only dark mode overrides the background; otherwise the color from the layout stays.
        if (AppUtils.isDarkMode(this)) {
            rootLayout.setBackgroundColor(Color.BLACK);
        }
        // Hands the native-ad container, the Facebook native layout and the GIF banner view to
        // AdHelper in one call.
        AdHelper.getInstance().showNativeAd(idialer_WallpaperActivity.this,(FrameLayout)findViewById(R.id.top_native1),(NativeAdLayout)findViewById(R.id.top_fb_native1),  (GifImageView)findViewById(R.id.qureka_banner));

    }

    /**
     * Grid adapter that maps each position to one drawable resource ID and loads it with Picasso.
     */
    public class WallpaperAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public int[] wallpaperIds;

        public  WallpaperAdapter(Context context, int[] wallpaperIds){
            this.wallpaperIds = wallpaperIds;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the array length, so the grid shows exactly one cell per ID.
            return wallpaperIds.length;
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos)
        {
            return 0;
        }

        @Override
        public View getView(int position, View paramView, ViewGroup parent)
        {

            // A new cell is inflated on every call, and paramView is not reused;
            // fit().centerCrop() scales the drawable to fill the cell, and the placeholder shows
            // while loading and if loading fails.
            View view = inflater.inflate(R.layout.i15_wallpaper_apply_view, null);
            Picasso.get().load(wallpaperIds[position]).fit().centerCrop().placeholder(R.drawable.customplaceholder).error(R.drawable.customplaceholder).into((ImageView)view.findViewById(R.id.album_image));
            return view;
        }
    }
}
