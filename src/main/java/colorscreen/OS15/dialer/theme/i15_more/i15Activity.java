/*
 * Shows the in-call screen for the call held in CallManager's static fields, over the lock screen.
 * onCreate registers a receiver for "action_call" and "action_time" broadcasts, picks one of four
 * call views from AppUtils.getThemeStyle, wires itself in as that view's listener and starts a
 * background loading thread whose Handler reports back to the activity. While the activity is
 * resumed, proximity readings drive two non-counted wake locks. onDestroy releases those locks,
 * the receiver and video playback. Of the view callbacks, onDecline plays a DTMF tone, onMore
 * records the call once RECORD_AUDIO is granted, and onAnswer only closes the screen.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import common.util.AppUtils;

import app.call.ui.BaseCallView;
import app.call.ui.answer.IncomingCallView;
import c.a.a.a.sound.CallManager;
import app.audio.WavRecorder;
import app.workers.ActivityMessageHandler;
import app.workers.BackgroundLoader;
import app.workers.DtmfStopTask;
import app.workers.MediaPreparedListener;
import app.ui.incall.InCallView;
import app.ui.swipe.SwipeCallView;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.idialer_service.i15_ServiceCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class i15Activity extends AppCompatActivity implements SensorEventListener, BaseCallView.Listener {
    public static final int INITIAL_STATE = 0;

    public BaseCallView callView;
    public Bitmap backgroundBitmap;
    public ImageView backgroundImage;
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    public CallManager callManager;
    public String backgroundPath;
    public PowerManager powerManager;
    public PowerManager.WakeLock screenLock;
    public PowerManager.WakeLock proximityLock;
    public VideoView videoView;

    /**
     * Broadcasts with the "action_call" action carry a call state in the int extra "data", which
     * is -1 when the extra is missing. Any other non-null action is treated as a timer update.
     * Only "action_time" is registered for that, and its "time" extra falls back to "00:00" when
     * it is missing or empty.
     */
    public final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("action_call")) {
                i15Activity.this.callView.updateState(intent.getIntExtra("data", -1));
                return;
            }
            String time = intent.getStringExtra("time");
            if (time == null || time.isEmpty()) {
                time = "00:00";
            }
            i15Activity.this.callView.setTime(time);
        }
    };

    /**
     * Picks one of three backgrounds. A loaded bitmap goes into the image view and the video is
     * hidden. A path containing ".gif" anywhere is loaded by Glide into the image view, so
     * "bg.gif.mp4" also goes to Glide. Any other path is parsed as a URI and played in the
     * VideoView with the image hidden. Every branch returns true. backgroundPath must be non-null
     * whenever backgroundBitmap is null, or contains() throws.
     */
    public boolean showBackground() {
        Bitmap bitmap = this.backgroundBitmap;
        if (bitmap != null) {
            this.backgroundImage.setImageBitmap(bitmap);
            this.videoView.setVisibility(View.GONE);
            return true;
        } else if (this.backgroundPath.contains(".gif")) {
            Glide.with(this).load(this.backgroundPath).into(this.backgroundImage);
            return true;
        } else {
            this.backgroundImage.setVisibility(View.GONE);
            this.videoView.setVideoURI(Uri.parse(this.backgroundPath));
            this.videoView.start();
            return true;
        }
    }

    /**
     * Builds a new WavRecorder from the manager's context and the static callerId and
     * initialState. It replaces CallManager.recorder before any file work, so the static field
     * points at the new recorder even if opening the file fails.
     */
    public final void startCallRecording() {
        CallManager callManager = this.callManager;
        CallManager.recorder = new WavRecorder(callManager.context, CallManager.callerId, CallManager.initialState);
        WavRecorder wavRecorder = CallManager.recorder;
        try {
            // Recording goes to <storage dir>/data/data.pcm. When mkdirs fails, the later
            // createNewFile or FileOutputStream throws IOException and lands in the catch below.
            File file = new File(AppUtils.getStorageDir(wavRecorder.context) + "/data");
            if (!file.exists()) {
                file.mkdirs();
            }
            wavRecorder.outputFile = new File(file, "data.pcm");
            // createNewFile returns false for an existing file, and that is ignored.
            // FileOutputStream opens without append, so an earlier recording in data.pcm is
            // truncated.
            wavRecorder.outputFile.createNewFile();
            wavRecorder.outputStream = new FileOutputStream(wavRecorder.outputFile);
            // startRecording runs only after the output stream is open, so the recorder always has
            // a stream to write to.
            wavRecorder.startRecording();
        } catch (IOException unused) {
            Toast.makeText(wavRecorder.context, "Record fail.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // app.call.ui.BaseCallView.Listener
    public void onDecline(String key) {
        // The tone needs a current call and the CALL_PHONE permission. key must
        // be non-empty, because charAt(0) throws on "".
        if (CallManager.currentCall != null && checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            CallManager.currentCall.playDtmfTone(key.charAt(0));
            // The tone starts on the calling thread. DtmfStopTask is handed this activity and runs
            // on a new thread each time a key is pressed.
            new Thread(new DtmfStopTask(this)).start();
        }
    }

    @Override // app.call.ui.BaseCallView.Listener
    public void onAnswer() {
        // Answering here only closes the screen. No CallManager method is called.
        finish();
    }

    @Override // app.call.ui.BaseCallView.Listener
    public void onMore() {
        // Without the permission, the request is made with code 1 and recording waits for
        // onRequestPermissionsResult. With it, recording starts at once.
        if (!AppUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1);
        } else {
            startCallRecording();
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Back does not call super, so it never finishes the activity directly. It only asks the
        // call manager to hang up.
        this.callManager.hangUp();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity, android.view.ContextThemeWrapper, android.content.ContextWrapper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_call");
        intentFilter.addAction("action_time");
        // The receiver is registered before callView exists. onReceive runs on the main thread, so
        // it cannot run until this onCreate has assigned callView.
        registerReceiver(this.callReceiver, intentFilter);
        setContentView(R.layout.i15_activity_call);
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
        // The service's CallManager runs the call timer, so hold and unhold must go through it.
        this.callManager = i15_ServiceCall.callManager != null ? i15_ServiceCall.callManager : new CallManager(this);
        // Style 0 gives IncomingCallView, 1 gives InCallView and 2 gives the slider InCallView.
        // Any other value, such as 3 or -1, falls through to SwipeCallView.
        int themeStyle = AppUtils.getThemeStyle(this);
        if (themeStyle == 0) {
            this.callView = new IncomingCallView(this);
        } else if (themeStyle == 1) {
            this.callView = new InCallView(this);
        } else if (themeStyle != 2) {
            this.callView = new SwipeCallView(this);
        } else {
            this.callView = new app.ui.slider.InCallView(this);
        }
        BaseCallView baseCallView = this.callView;
        CallManager callManager = this.callManager;
        // These fields are set directly on the view. The listener routes the view's decline,
        // answer and more actions back to this activity, and the AudioManager is taken from the
        // view's own context.
        baseCallView.listener = this;
        baseCallView.callManager = callManager;
        baseCallView.audioManager = (AudioManager) baseCallView.getContext().getSystemService("audio");
        // The caller name comes from CallManager's static callerId, not from the intent.
        this.callView.setName(CallManager.callerId);
        ((RelativeLayout) findViewById(R.id.rl_main)).addView(this.callView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.videoView = (VideoView) findViewById(R.id.vv);
        this.videoView.setOnPreparedListener(MediaPreparedListener.INSTANCE);
        this.backgroundImage = (ImageView) findViewById(R.id.im_bg);
        this.backgroundImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Handler(Callback) binds to the looper of the thread that builds it, here the main
        // thread. Messages handled by ActivityMessageHandler therefore run on the UI thread, while
        // the loader itself runs off it.
        new Thread(new BackgroundLoader(this, new Handler(new ActivityMessageHandler(this)))).start();
        this.sensorManager = (SensorManager) getSystemService("sensor");
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // proximity sensor
            this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // When getSystemService returns null, neither wake lock is created. Every later use of the
        // locks is guarded by the same powerManager null check.
        this.powerManager = (PowerManager) getSystemService("power");
        this.videoView.start();
        PowerManager powerManager = this.powerManager;
        if (powerManager != null) {
            // wake the screen up. The proximity lock is taken on near readings. Neither lock is
            // counted, so each is held once however often it is taken, until onDestroy.
            this.proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
            this.proximityLock.setReferenceCounted(false);
            this.screenLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
            this.screenLock.setReferenceCounted(false);
            this.screenLock.acquire();
        }
        // API 27 and later use the activity methods for lock-screen display and keyguard
        // dismissal. Older versions get the equivalent window flags in the block below. Both paths
        // apply the same layout flags and bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.parseColor("#01000000"));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
                // Both returns end onCreate on API 27 and later, so the code below runs only on
                // older versions.
                return;
            }
            return;
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.parseColor("#01000000"));
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // The receiver is unregistered first, so no broadcast reaches callView while the activity
        // is being torn down.
        unregisterReceiver(this.callReceiver);
        if (this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        if (this.powerManager != null) {
            // Both locks are non-counted. A single release frees each one however many times it
            // was acquired, and releasing a lock that was never acquired, such as proximityLock
            // with no near reading, does nothing.
            this.proximityLock.release();
            this.screenLock.release();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // Proximity updates stop while the activity is not in the foreground. onResume
            // registers the listener again.
            sensorManager.unregisterListener(this);
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Any result whose first entry is granted starts
        // recording. An interrupted request arrives with empty arrays, hence the length check.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCallRecording();
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // Rate 3 is SENSOR_DELAY_NORMAL. When the device has no proximity sensor,
            // proximitySensor is null and registerListener returns false without registering.
            sensorManager.registerListener(this, this.proximitySensor, 3);
        }
        // The screen closes when there is no manager or no current call. Otherwise the view is
        // brought up to date with the call's current state, which may have changed while the
        // activity was paused.
        if (this.callManager == null || CallManager.currentCall == null) {
            finish();
        } else {
            BaseCallView baseCallView = this.callView;
            baseCallView.updateState(CallManager.currentCall.getState());
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // A reading below the sensor's range counts as near. A reading at the range (far) restarts
        // the video and wakes the screen.
        if (sensorEvent.values[0] < sensorEvent.sensor.getMaximumRange()) {
            PowerManager powerManager = this.powerManager;
            if (powerManager != null) {
                // turn the screen off while the phone is near the ear
                this.proximityLock.acquire();
                return;
            }
            return;
        }
        this.videoView.start();
        if (this.powerManager != null) {
            this.screenLock.acquire();
        }
    }
}
