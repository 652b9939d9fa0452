package colorscreen.OS15.dialer.theme.i15_more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.workers.OpenUrlListener;
import app.workers.SeekBarListener;

import colorscreen.OS15.dialer.theme.R;

/**
 * Fake call settings: a caller name or number and a delay in seconds. Start opens the ringing fake
 * call screen once the delay has passed.
 */
public class ActivitySettingFake extends AppCompatActivity {
    public int seconds;
    public TextView timeView;
    public EditText numberEdit;

    @Override
    public void onBackPressed() {
        // Settings finished the main screen when it opened this one, so it is started again.
        startActivity(new Intent(this, i15_MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.i15_activity_setting_fake);
        numberEdit = (EditText) findViewById(R.id.ed_num);
        timeView = (TextView) findViewById(R.id.tv_time);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_time);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        seconds = seekBar.getProgress();
        timeView.setText(seconds + "s");
        findViewById(R.id.animation_view).setOnClickListener(new OpenUrlListener(this));
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String num = numberEdit.getText().toString();
                // The application context starts the call screen even if this screen is gone by
                // then, hence NEW_TASK.
                final Context context = getApplicationContext();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, i15_ActivityFakeCall.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("num", num);
                        // The ringing state shows the answer slider.
                        intent.putExtra("status", Call.STATE_RINGING);
                        context.startActivity(intent);
                    }
                }, seconds * 1000L);
            }
        });
    }
}
