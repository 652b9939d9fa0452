package app.adapters;

import b.m.b.c0;
import b.m.b.h0;

/**
 * Only the behaviour flag passed to the superclass is fixed here.
 */
public class TabPagerAdapter extends h0 {

    public TabPagerAdapter(c0 fragmentManager) {
        // 1: only the current fragment is resumed
        super(fragmentManager, 1);
    }
}
