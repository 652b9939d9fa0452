/*
 * Plays a video full screen behind transparent system bars and lets the user apply it as the
 * theme. onCreate reads the video path from the "data" extra, starts looping playback through a
 * shared prepared listener, and lets the layout draw under the status and navigation bars. apply
 * passes the same path to AppUtils.applyTheme and closes the screen, and onStop halts playback.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;
import app.workers.LoopMutePreparedListener;

import colorscreen.OS15.dialer.theme.R;

public class i15_ShowActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public VideoView videoView;
    public String videoPath;

    /**
     * Relies on videoPath having been read in onCreate; finish returns to the calling screen right
     * after the theme is applied and the toast is shown.
     */
    public void apply(View view) {

        AppUtils.applyTheme(this, videoPath);
        Toast.makeText(this, "Complete", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_activity_show);

        videoPath = getIntent().getStringExtra("data");

        videoView = findViewById(R.id.vv);
        videoView.setOnPreparedListener(LoopMutePreparedListener.INSTANCE);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.parseColor("#01000000"));

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clearing the translucent flag while drawing bar backgrounds lets setStatusBarColor take
        // effect, so with the layout flags above the video shows through the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Playback is stopped only while running, so a paused or finished video is left as it is.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }
}
