package colorscreen.OS15.dialer.theme.i15_more;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;

import colorscreen.OS15.dialer.theme.R;

/**
 * First-run pager of four PermissionFragment pages: 0 default dialer, 1 call phone, 2 contacts,
 * 3 storage. A page moves on once its grant is held; the last one shows continueView, which opens
 * the main screen.
 */
public class i15_ActivityPerM extends AppCompatActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public View continueView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.i15_activity_per);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.continueView = findViewById(R.id.tv_continue);
        this.continueView.setOnClickListener(this);
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Re-checks the grant of the page on screen and moves on when it is held. Storage is only
     * asked below API 29, as in the settings screen; from there on the last page lets the user
     * continue.
     */
    public void checkPermission() {
        int page = this.viewPager.getCurrentItem();
        if (page == 0) {
            TelecomManager telecomManager = (TelecomManager) getSystemService("telecom");
            if (telecomManager == null || getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                this.viewPager.setCurrentItem(1);
            }
        } else if (page == 1) {
            if (common.util.AppUtils.hasPermission(this, "android.permission.CALL_PHONE")) {
                this.viewPager.setCurrentItem(2);
            }
        } else if (page == 2) {
            if (common.util.AppUtils.hasPermission(this, "android.permission.READ_CONTACTS")) {
                this.viewPager.setCurrentItem(3);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (common.util.AppUtils.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE") &&
                common.util.AppUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            this.continueView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: the dialer role request, 123: the change-default-dialer screen
        if (requestCode == 1 || requestCode == 123) {
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            checkPermission();
        }
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, i15_MainActivity.class));
        finish();
    }
}
