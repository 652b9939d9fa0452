package app.workers;

import android.app.Activity;
import android.view.View;

import colorscreen.OS15.dialer.theme.i15_more.i15_SearchContactActivity;

public class CancelClickListener implements View.OnClickListener {
    public final i15_SearchContactActivity activity;

    public CancelClickListener(i15_SearchContactActivity i15_searchcontactactivity) {
        this.activity = i15_searchcontactactivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
