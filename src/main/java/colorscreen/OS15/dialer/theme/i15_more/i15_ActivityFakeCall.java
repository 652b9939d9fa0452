/*
 * Shows a simulated call using the same themed call views as the real call screen, with no
 * CallManager behind it. The caller text and an optional starting state come from the intent's
 * "num" and "status" extras. onCreate also starts a background loader thread, sets up the
 * proximity sensor and wake locks, and starts a looping vibration. When the ring volume is above
 * zero, it also loops the default ringtone. "action_call" broadcasts push new states into the
 * view. Answering stops the ringing and vibration and finishes. Back sends a disconnect command
 * through AppUtils, and onDestroy releases every resource.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telecom.Call;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import common.util.AppUtils;

import app.call.ui.BaseCallView;
import app.workers.FakeCallHandler;
import app.workers.FakeCallPreparedListener;
import app.workers.WallpaperLoadTask;

import colorscreen.OS15.dialer.theme.R;

/**
 * Also implements BaseCallView.FakeCall, and onCreate hands itself to the view through
 * setFakeResult.
 */
public class i15_ActivityFakeCall extends AppCompatActivity implements SensorEventListener, BaseCallView.Listener, BaseCallView.FakeCall {
    public BaseCallView callView;
    public Bitmap backgroundBitmap;
    public ImageView backgroundImage;
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    public MediaPlayer ringtonePlayer;
    public Vibrator vibrator;
    public String backgroundPath;
    public PowerManager powerManager;
    public PowerManager.WakeLock screenLock;
    public PowerManager.WakeLock proximityLock;
    public VideoView videoView;

    /**
     * Only "action_call" is registered for this receiver, so the action is not checked. A missing
     * "data" extra passes -1 to updateState.
     */
    public final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            i15_ActivityFakeCall.this.callView.updateState(intent.getIntExtra("data", -1));
        }
    };

    /**
     * Makes the same three-way choice as i15Activity.showBackground: a bitmap, a path containing
     * ".gif" loaded by Glide, or a video URI. backgroundPath must be non-null when there is no
     * bitmap.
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

    @Override // app.call.ui.BaseCallView.Listener
    public void onAnswer() {
        // Vibration and ringtone are stopped before finish(). onDestroy cancels the vibrator again
        // and releases the player.
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Back ends the fake call the same way the end button does.
        AppUtils.sendCallCommand(this, Call.STATE_DISCONNECTED);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity, android.view.ContextThemeWrapper, android.content.ContextWrapper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only call-state broadcasts are registered, because a simulated call has no running timer
        // to report.
        registerReceiver(this.callReceiver, new IntentFilter("action_call"));
        // Unlike i15Activity, the system UI flags and bar colors are set before setContentView, on
        // every API level.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.i15_activity_call);
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
        // A missing "num" becomes an empty name. A missing "status" stays -1, and then the view
        // keeps its own starting state.
        String name = getIntent().getStringExtra("num");
        int status = getIntent().getIntExtra("status", -1);
        if (name == null) {
            name = "";
        }
        int themeStyle = AppUtils.getThemeStyle(this);
        if (themeStyle == 0) {
            this.callView = new app.call.ui.answer.IncomingCallView(this);
        } else if (themeStyle == 1) {
            this.callView = new app.ui.incall.InCallView(this);
        } else if (themeStyle != 2) {
            this.callView = new app.ui.swipe.SwipeCallView(this);
        } else {
            this.callView = new app.ui.slider.InCallView(this);
        }
        if (status != -1) {
            // The starting state is applied before the listener and the FakeCall are attached to
            // the view.
            this.callView.updateState(status);
        }
        BaseCallView baseCallView = this.callView;
        baseCallView.listener = this;
        // With callManager null, the view has no call manager to use. Its actions reach this
        // activity only through the listener and FakeCall.
        baseCallView.callManager = null;
        baseCallView.audioManager = (AudioManager) baseCallView.getContext().getSystemService("audio");
        this.callView.setFakeResult(this);
        this.callView.setName(name);
        ((RelativeLayout) findViewById(R.id.rl_main)).addView(this.callView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.videoView = (VideoView) findViewById(R.id.vv);
        this.videoView.setOnPreparedListener(new FakeCallPreparedListener(this));
        this.backgroundImage = (ImageView) findViewById(R.id.im_bg);
        this.backgroundImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The Handler binds to the main thread's looper, so FakeCallHandler runs on the UI thread
        // while WallpaperLoadTask works on its own thread.
        new Thread(new WallpaperLoadTask(this, new Handler(new FakeCallHandler(this)))).start();
        this.sensorManager = (SensorManager) getSystemService("sensor");
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // proximity sensor
            this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        this.powerManager = (PowerManager) getSystemService("power");
        // The video is started before any URI has been set on it in this method.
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
        // API 27 and later use the activity methods. Older versions fall back to window flags that
        // show the activity over the lock screen, dismiss the keyguard and turn the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // When the vibrator service is null, vibration is skipped, and onAnswer and onDestroy skip
        // cancel() as well.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        // The first 0 means no delay, then on and off spans in milliseconds. A repeat index of 1
        // loops from the first 100 ms on, so vibration runs until cancel() in onAnswer or
        // onDestroy.
        long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.vibrate(pattern, 1);
        }
        try {
            // Type 1 is the ringtone type and stream 2 is the ring stream. The player is always
            // created, but it is prepared and started only when the ring stream volume is above
            // zero, so a silenced phone only vibrates.
            this.ringtonePlayer = new MediaPlayer();
            this.ringtonePlayer.setDataSource(this, RingtoneManager.getDefaultUri(1));
            AudioManager audioManager = (AudioManager) getSystemService("audio");
            if (audioManager != null && audioManager.getStreamVolume(2) != 0) {
                this.ringtonePlayer.setAudioStreamType(2);
                // Looping keeps the ringtone playing until onAnswer stops it or onDestroy releases
                // it.
                this.ringtonePlayer.setLooping(true);
                this.ringtonePlayer.prepare();
                this.ringtonePlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // Teardown runs in this order: receiver, video, wake locks, vibration, ringtone. Each step
        // is guarded by the same null checks used when it was created.
        unregisterReceiver(this.callReceiver);
        if (this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        if (this.powerManager != null) {
            // Both locks are non-counted, so one release frees each, even after repeated acquires
            // or none at all.
            this.proximityLock.release();
            this.screenLock.release();
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            // release() frees the player whether it was playing, stopped by onAnswer, or never
            // prepared.
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override // app.call.ui.BaseCallView.Listener
    public void onDecline(String key) {
    }

    @Override // app.call.ui.BaseCallView.Listener
    public void onMore() {
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // The listener is removed while paused and added again in onResume.
            sensorManager.unregisterListener(this);
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            // Rate 3 is SENSOR_DELAY_NORMAL. Unlike i15Activity, resuming never finishes the
            // activity, because there is no real call to check.
            sensorManager.registerListener(this, this.proximitySensor, 3);
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Same near/far rule as i15Activity: a reading below the sensor's range is near.
        if (sensorEvent.values[0] < sensorEvent.sensor.getMaximumRange()) {
            PowerManager powerManager = this.powerManager;
            if (powerManager != null) {
                // turn the screen off while the phone is near the ear
                this.proximityLock.acquire();
                return;
            }
            return;
        }
        // A far reading restarts the background video and reacquires the screen lock. The
        // proximity lock is not released here.
        this.videoView.start();
        if (this.powerManager != null) {
            this.screenLock.acquire();
        }
    }
}
