/*
 * Click listener on the settings screen that passes one fixed web address to AdHelper.openLink,
 * with the settings activity as context; the clicked view is ignored.
 */
package app.workers;

import android.view.View;

import app.ads.AdHelper;
import colorscreen.OS15.dialer.theme.i15_more.ActivitySettingFake;

public class OpenUrlListener implements View.OnClickListener {
    public final ActivitySettingFake settingsActivity;

    public OpenUrlListener(ActivitySettingFake activitySettingFake) {
        this.settingsActivity = activitySettingFake;
    }

    @Override
    public void onClick(View view) {
        AdHelper.openLink(settingsActivity, "https://902.win.qureka.com");
    }
}
