/*
 * Shows a missed-call card for the number passed in the "num" extra, over the lock screen.
 * onResume looks the number up with AppUtils.getContactInfo and fills in the name, photo, current
 * date, time and status. onPause finishes the activity, so the card is rebuilt from scratch each
 * time it opens. onClickInfo routes the add, back, call and message buttons by view id.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;

import java.util.Calendar;

public class i15_ActivityInfo extends AppCompatActivity {
    public String phoneNumber;

    /**
     * Ids other than the four handled here are ignored. All actions use phoneNumber, which becomes
     * "null" after onResume if the extra was missing.
     */
    public void onClickInfo(View view) {
        int id = view.getId();
        if (id == R.id.im_add) {
            // Opens the contact editor with the phone number filled in. The extra asks the editor
            // to finish once the contact is saved.
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.putExtra("phone", this.phoneNumber);
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivity(intent);
        } else if (id == R.id.im_back) {
            onBackPressed();
        } else if (id == R.id.im_call) {
            AppUtils.callNumber(this, this.phoneNumber);
        } else if (id == R.id.im_message) {
            AppUtils.sendMessage(this, this.phoneNumber);
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity, android.view.ContextThemeWrapper, android.content.ContextWrapper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // LAYOUT_NO_LIMITS lets the window extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.i15_activity_info);
        this.phoneNumber = getIntent().getStringExtra("num");
        // On API 27 and later, the activity methods and requestDismissKeyguard are used. Both
        // returns end onCreate, so the window flags below apply only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
                return;
            }
            return;
        }
        // show over the lock screen, dismiss the keyguard and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Leaving the foreground always closes the card, so it never sits in the back stack.
        finish();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (this.phoneNumber == null) {
            // A missing number becomes the literal text "null". That text is then displayed and
            // used for the contact lookup.
            this.phoneNumber = "null";
        }
        String[] contactInfo = AppUtils.getContactInfo(this, this.phoneNumber);
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        TextView dateText = (TextView) findViewById(R.id.tv_date);
        TextView timeText = (TextView) findViewById(R.id.tv_time);
        TextView statusText = (TextView) findViewById(R.id.tv_status);
        ImageView imageView = (ImageView) findViewById(R.id.im_status);
        ((TextView) findViewById(R.id.tv_num)).setText(this.phoneNumber);
        try {
            // Element 0 is read as the name and element 1 as the photo source. A null array or
            // null element is caught, and the number is shown instead. When the name is non-empty,
            // the array must have at least two elements.
            if (!contactInfo[0].isEmpty()) {
                nameText.setText(contactInfo[0]);
                if (!contactInfo[1].isEmpty()) {
                    Glide.with(this).load(contactInfo[1]).placeholder(R.drawable.ic_contact).into((ImageView) findViewById(R.id.im_bg));
                }
                // The add-contact button is hidden only when a saved name was found. An empty name
                // leaves it visible.
                findViewById(R.id.im_add).setVisibility(View.GONE);
            } else {
                nameText.setText(this.phoneNumber);
            }
        } catch (NullPointerException unused) {
            nameText.setText(this.phoneNumber);
        }
        Calendar calendar = Calendar.getInstance();
        // Shows the current date, not the time of the call. Calendar.MONTH is zero-based, so March
        // (2) is shown as month 3.
        dateText.setText(AppUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + AppUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
        // The time is always formatted from 0, and the status is always "Missed call" with the
        // missed-call icon, whatever the number.
        timeText.setText(AppUtils.formatTime(0));
        statusText.setText("Missed call");
        imageView.setImageResource(R.drawable.ic_call_miss_info);
    }
}
