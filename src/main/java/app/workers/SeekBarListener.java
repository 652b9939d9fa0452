/*
 * Seek bar listener for the settings screen. It copies each progress value into the activity's
 * seconds field and shows it in timeView; drag start and stop do nothing.
 */
package app.workers;

import android.widget.SeekBar;

import colorscreen.OS15.dialer.theme.i15_more.ActivitySettingFake;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivitySettingFake settingsActivity;

    public SeekBarListener(ActivitySettingFake activitySettingFake) {
        this.settingsActivity = activitySettingFake;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike, since fromUser is not checked.
        // Progress 15 shows as "15s".
        settingsActivity.seconds = progress;
        settingsActivity.timeView.setText(settingsActivity.seconds + "s");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
