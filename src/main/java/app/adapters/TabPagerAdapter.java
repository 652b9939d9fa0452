/*
 * Supplies the four pages of the permission pager, each a fresh PermissionFragment told its page
 * through the "position" argument.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.settings.fragment.PermissionFragment;

/**
 * The permission pages: 0 default dialer, 1 call phone, 2 contacts, 3 storage.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen reaches the resumed state; the others stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
