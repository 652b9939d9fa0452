/*
 * One page of a permission walkthrough hosted in i15_ActivityPerM's pager. The position argument
 * picks the page, onViewCreated fills the icon and texts for it, and the action button's onClick
 * either asks for that page's grant or, when already granted, moves the pager on. Page 0 is the
 * default-dialer role, 1 asks for CALL_PHONE, 2 for contacts and 3 for storage. Request results
 * arrive at the host activity, since both permission and role requests are started on it.
 */
package app.settings.fragment;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.view.NoDialerDialog;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityPerM;

public class PermissionFragment extends Fragment implements View.OnClickListener {
    /**
     * Page index from the arguments; stays 0, the default-dialer page, when none are given.
     */
    public int position;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.position = arguments.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.i15_fragment_per, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ImageView imageView = (ImageView) view.findViewById(R.id.im_title);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        TextView actionText = (TextView) view.findViewById(R.id.tv_action);
        actionText.setOnClickListener(this);
        // Any value other than 0, 1 or 2 shows the storage page, though onClick only acts for 0 to
        // 3.
        int i = this.position;
        if (i == 0) {
            imageView.setImageResource(R.drawable.maintenance);
            // Only pages 0 and 1 clear a tint on the icon.
            imageView.clearColorFilter();
            titleText.setText(getString(R.string.default_dialer));
            contentText.setText(getString(R.string.title_default));
            actionText.setText(getString(R.string.go_to_grant));
        } else if (i == 1) {
            imageView.setImageResource(R.drawable.calls);
            imageView.clearColorFilter();
            titleText.setText(getString(R.string.per_call_log));
            contentText.setText(getString(R.string.per_call_log_c));
            actionText.setText(getString(R.string.grant));
        } else if (i != 2) {
            imageView.setImageResource(R.drawable.folder);
            titleText.setText(getString(R.string.per_sd));
            contentText.setText(getString(R.string.per_sd_c));
            actionText.setText(getString(R.string.grant));
        } else {
            imageView.setImageResource(R.drawable.contacts);
            titleText.setText(getString(R.string.per_contact));
            contentText.setText(getString(R.string.per_contact_c));
            actionText.setText(getString(R.string.grant));
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing happens once the fragment is detached from its activity.
        i15_ActivityPerM activityPermissionLegacy = (i15_ActivityPerM) getActivity();
        if (activityPermissionLegacy != null) {
            int i = this.position;
            if (i == 0) {
                TelecomManager telecomManager = (TelecomManager) activityPermissionLegacy.getSystemService("telecom");
                // A missing TelecomManager is treated like already being the default dialer, so
                // the pager simply moves to page 1.
                if (telecomManager == null || activityPermissionLegacy.getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                    activityPermissionLegacy.viewPager.setCurrentItem(1);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 the role is requested through RoleManager with request code 1;
                    // when the role is unavailable or already held, the change-default-dialer
                    // screen is tried instead with code 123.
                    RoleManager roleManager = activityPermissionLegacy.getSystemService(RoleManager.class);
                    if (roleManager.isRoleAvailable("android.app.role.DIALER") && !roleManager.isRoleHeld("android.app.role.DIALER")) {
                        activityPermissionLegacy.startActivityForResult(roleManager.createRequestRoleIntent("android.app.role.DIALER"), 1);
                    } else {
                        try {
                            Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
                            intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", activityPermissionLegacy.getPackageName());
                            activityPermissionLegacy.startActivityForResult(intent, 123);
                        } catch (ActivityNotFoundException e) {
                            new NoDialerDialog(activityPermissionLegacy).show();
                        }
                    }
                } else {
                    // Below API 29 only the change-default-dialer screen is used, with the same
                    // fallback dialog.
                    try {
                        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
                        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", activityPermissionLegacy.getPackageName());
                        activityPermissionLegacy.startActivityForResult(intent, 123);
                    } catch (ActivityNotFoundException e) {
                        new NoDialerDialog(activityPermissionLegacy).show();
                    }
                }
            } else if (i == 1) {
                // Each permission page requests with code 1 and, when the grant is already there,
                // moves the pager to the next page, for example page 1 to 2.
                if (!common.util.AppUtils.hasPermission(activityPermissionLegacy, "android.permission.CALL_PHONE")) {
                    ActivityCompat.requestPermissions(activityPermissionLegacy, new String[]{"android.permission.CALL_PHONE"}, 1);
                } else {
                    activityPermissionLegacy.viewPager.setCurrentItem(2);
                }
            } else if (i == 2) {
                if (!common.util.AppUtils.hasPermission(activityPermissionLegacy, "android.permission.READ_CONTACTS")) {
                    ActivityCompat.requestPermissions(activityPermissionLegacy, new String[]{"android.permission.READ_CONTACTS"}, 1);
                } else {
                    activityPermissionLegacy.viewPager.setCurrentItem(3);
                }
            } else if (i == 3) {
                // Storage needs both read and write, and is only asked below API 29. On this last
                // page, success shows the continue view instead of moving the pager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (common.util.AppUtils.hasPermission(activityPermissionLegacy, "android.permission.READ_EXTERNAL_STORAGE") &&
                        common.util.AppUtils.hasPermission(activityPermissionLegacy, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    // continueView belongs to the host activity and is only revealed here, never
                    // hidden.
                    activityPermissionLegacy.continueView.setVisibility(View.VISIBLE);
                } else {
                    ActivityCompat.requestPermissions(activityPermissionLegacy, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        }
    }
}
