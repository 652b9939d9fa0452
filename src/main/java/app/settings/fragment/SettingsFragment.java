/*
 * Drives the settings screen: dark-theme and dial-pad mode toggles, cache size display and
 * clearing, a rate link and entries that open other screens, several only after an interstitial ad
 * closes. onViewCreated binds views into fields and then calls updatePadIcon, updateThemeSwitch
 * and updateCacheSize, which write into those fields, so the binding must come first. onClick
 * dispatches on the view id, saves changes through AppUtils or shared preferences and repaints
 * with the same update methods. Theme repaints and fragment swaps go through the host cast to
 * i15_MainActivity.
 */
package app.settings.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.ActivitySettingFake;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_PrivacyPolicy;
import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;
import colorscreen.OS15.dialer.theme.idialer_walls.idialer_WallpaperActivity;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Shows switch_on or switch_off for the current dark-mode setting.
     */
    public ImageView darkSwitch;
    public ImageView padSwitch;
    public TextView lagText;
    public TextView cacheSizeText;
    /**
     * Divider views recoloured by updateThemeSwitch; onViewCreated must set them first.
     */
    public View[] dividers;


    /**
     * Deletes children before their directory, because a directory only deletes once empty, and
     * returns false at the first failure, leaving the rest in place. A null or missing path
     * returns false; a plain file is deleted directly.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (!deleteRecursive(new File(file, list[i]))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }


    /**
     * Sums the internal and external cache directories, shows the total in binary units and
     * returns the byte count.
     */
    public final long updateCacheSize() {
        long cacheSize = getDirectorySize(getActivity().getCacheDir());
        long totalSize = getDirectorySize(getActivity().getExternalCacheDir()) + cacheSize;
        // The unit is the whole part of the base-1024 logarithm: 1,572,864 bytes gives 2.06, so
        // index 2.
        int unitIndex = (int) (Math.log10(totalSize) / Math.log10(1024.0d));
        // A total of zero skips the division and array lookup, since the logarithm of zero is not
        // finite; 1,572,864 bytes divides by 1024 squared to show 1.5 MB.
        this.cacheSizeText.setText(totalSize <= 0 ? "0 Bytes" : new DecimalFormat("#,##0.#").format(totalSize / Math.pow(1024.0d, unitIndex)) + " " + new String[]{"Bytes", "kB", "MB", "GB", "TB"}[unitIndex]);
        return totalSize;
    }

    /**
     * Recursive sum of file lengths; a null directory or one whose listing fails counts as 0, and
     * entries that are neither files nor directories add nothing.
     */
    public long getDirectorySize(File file) {
        if (file == null) {
            return 0;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 0;
        }
        long size = 0;
        for (File child : listFiles) {
            if (child != null && child.isDirectory()) {
                size += getDirectorySize(child);
            } else if (child != null && child.isFile()) {
                size += child.length();
            }
        }
        return size;
    }


    /**
     * Repaints the dark switch, the title colour and the dividers from the stored dark-mode
     * setting; call it after any change to that setting.
     */
    public final void updateThemeSwitch() {
        if (common.util.AppUtils.isDarkMode(getContext())) {
            this.lagText.setTextColor(Color.WHITE);
            this.darkSwitch.setImageResource(R.drawable.switch_on);
            for (View view : this.dividers) {
                // Divider colours are only applied from API 23, where Context.getColor exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.setBackgroundColor(view.getContext().getColor(R.color.color_divider_dark));
                }
            }
            return;
        }
        this.lagText.setTextColor(Color.BLACK);
        this.darkSwitch.setImageResource(R.drawable.switch_off);
        for (View view : this.dividers) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(view.getContext().getColor(R.color.color_divider));
            }
        }
    }


    /**
     * Mode values other than 0, 1 or 2 leave the icon as it was.
     */
    public final void updatePadIcon() {
        // Cập nhật icon pad (mute/sound/vibrate)
        int padMode = common.util.AppUtils.getPadMode(getContext());
        if (padMode == 0) { // mute
            padSwitch.setImageResource(R.drawable.pad_mute);
        } else if (padMode == 1) { // sound
            padSwitch.setImageResource(R.drawable.pad_sound);
        } else if (padMode == 2) { // vibrate
            padSwitch.setImageResource(R.drawable.pad_vibration);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.i15_fragment_setting, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Bound before updateThemeSwitch at the end, which loops over this array.
        this.dividers = new View[]{view.findViewById(R.id.v), view.findViewById(R.id.v1), view.findViewById(R.id.v2), view.findViewById(R.id.v3), view.findViewById(R.id.v5), view.findViewById(R.id.v6), view.findViewById(R.id.v7), view.findViewById(R.id.v8), view.findViewById(R.id.v9), view.findViewById(R.id.v10), view.findViewById(R.id.v11), view.findViewById(R.id.v12), view.findViewById(R.id.v13), view.findViewById(R.id.v14)};
        this.lagText = (TextView) view.findViewById(R.id.tv_title_lag);
        this.cacheSizeText = (TextView) view.findViewById(R.id.icachesize);
        view.findViewById(R.id.clere).setOnClickListener(this);
        view.findViewById(R.id.wallpaperss).setOnClickListener(this);
        view.findViewById(R.id.tv_rate).setOnClickListener(this);
        view.findViewById(R.id.tv_block).setOnClickListener(this);
        view.findViewById(R.id.tv_wallpaper).setOnClickListener(this);
        view.findViewById(R.id.tv_fake).setOnClickListener(this);
        view.findViewById(R.id.tv_style).setOnClickListener(this);
        view.findViewById(R.id.tv_list).setOnClickListener(this);
        view.findViewById(R.id.tv_policy).setOnClickListener(this);
        view.findViewById(R.id.ll_ads).setOnClickListener(this);
        this.padSwitch = (ImageView) view.findViewById(R.id.im_status_pad);
        // Assigned before updatePadIcon, which writes into this field.
        this.padSwitch.setOnClickListener(this);
        updatePadIcon();
        // When this check returns true the pro entry and the first divider are hidden and get no
        // click listener.
        if (d.c.b.b.a_2.q(getContext())) {
            view.findViewById(R.id.tv_pro).setVisibility(View.GONE);
            view.findViewById(R.id.v).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_pro).setOnClickListener(this);
        }
        this.darkSwitch = (ImageView) view.findViewById(R.id.im_dark);
        this.darkSwitch.setOnClickListener(this);
        updateThemeSwitch();
        updateCacheSize();
    }

    /**
     * Dispatches on the view id through inverted tests: ids other than clere fall into the first
     * branch, inside it ids other than tv_rate reach the later entries, and clear-cache and rate
     * are handled by the trailing else branches.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.clere) {
            if (id == R.id.wallpaperss) {
                // The wallpaper screen opens only from the ad manager's close callback.
                AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCompletionCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getActivity(), idialer_WallpaperActivity.class));
                    }
                });
            } else if (id == R.id.tv_policy) {
                startActivity(new Intent(getContext(), i15_PrivacyPolicy.class));
            } else if (id == R.id.ll_ads) {
                // A missing store app is only logged.
                if (getContext() != null) {
                    Context context = getContext();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.chatapp"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (id != R.id.tv_rate) {
                if (id == R.id.im_status_pad) {
                    // Toggle pad mode: mute -> sound -> vibrate -> mute
                    int padMode = common.util.AppUtils.getPadMode(getContext());
                    if (padMode == 0) { // mute -> sound
                        common.util.AppUtils.setPadMode(getContext(), 1);
                    } else if (padMode == 1) { // sound -> vibrate
                        common.util.AppUtils.setPadMode(getContext(), 2);
                    } else if (padMode == 2) { // vibrate -> mute
                        common.util.AppUtils.setPadMode(getContext(), 0);
                    }
                    // Repaints from the saved value so the icon matches the new mode.
                    updatePadIcon();
                } else if (id == R.id.im_dark) {
                    Context context = getContext();
                    // The new value is the opposite of the current isDarkMode result and is stored
                    // under the dark key of the preferences file before anything repaints.
                    boolean dark = !common.util.AppUtils.isDarkMode(getContext());
                    context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("dark", dark).apply();
                    updateThemeSwitch();
                    i15_MainActivity mainActivity = (i15_MainActivity) getActivity();
                    if (mainActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Parts of the main activity outside this fragment are repainted for the
                        // new theme too.
                        mainActivity.contactModeView.applyBackground();
                        mainActivity.applyStatusBarTheme();
                    }
                } else if (id == R.id.tv_pro) {
                    i15_MainActivity mainActivity = (i15_MainActivity) getActivity();
                    if (mainActivity != null) {
                    }
                } else if (id == R.id.tv_fake) {
                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCompletionCallback() {
                        @Override
                        public void onAdClosed() {
                            // After the ad the fake-settings screen starts and the hosting
                            // activity finishes, so back does not return here.
                            startActivity(new Intent(getContext(), ActivitySettingFake.class));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                } else if (id == R.id.tv_style) {
                    i15_MainActivity mainActivity = (i15_MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.replaceFragment(new StyleFragment(), true);
                    }
                } else if (id == R.id.tv_block) {
                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCompletionCallback() {
                        @Override
                        public void onAdClosed() {
                        }
                    });
                    i15_MainActivity mainActivity = (i15_MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.replaceFragment(new BlockNumbersFragment(), true);
                    }
                } else if (id == R.id.tv_wallpaper) {
                    Context context = getContext();
                    // Below API 29 without write permission, read and write are requested with
                    // code 1 and the click ends there with no ad shown; a second tap is needed
                    // after granting.
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                        if (getActivity() != null) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                            return;
                        }
                        return;
                    }
                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCompletionCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(getContext(), i15_VideoActivity.class));
                        }
                    });
                } else if (id == R.id.tv_list) {
                    AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCompletionCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(getContext(), i15_RecorderListActivity.class));
                        }
                    });
                }
            } else {
                String packageName = getActivity().getPackageName();
                try {
                    // Opens this app's own listing through the market scheme, falling back to the
                    // Play Store web page when no app handles it.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        } else {
            Log.e("HELLODEK", "deleteCache: ");
            try {
                // Deletes the internal cache directory, the directory itself included, then
                // recomputes the shown size; any exception is logged and leaves the shown size as
                // it was.
                deleteRecursive(getActivity().getCacheDir());
                updateCacheSize();
            } catch (Exception e) {
                Log.e("HELLODEK", "deleteCache: => " + e);
                e.printStackTrace();
            }
        }
    }
}
