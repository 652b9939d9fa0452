/*
 * Orders ItemRecorder objects by getTime in descending order. Because this is a raw Comparator, it
 * casts each argument, and any other type throws ClassCastException.
 */
package app.workers;

import colorscreen.OS15.dialer.theme.i15_more.i15_RecorderListActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import java.util.Comparator;

public final class RecorderTimeComparator implements Comparator {
    public static final RecorderTimeComparator INSTANCE = new RecorderTimeComparator();

    // Newest first
    @Override
    public final int compare(Object first, Object second) {
        ItemRecorder firstRecorder = (ItemRecorder) first;
        ItemRecorder secondRecorder = (ItemRecorder) second;
        int mode = i15_RecorderListActivity.MODE_NORMAL;
        // The arguments are swapped. For times 200 and 100, this evaluates Long.compare(100, 200),
        // which is negative, so the item with 200 sorts first; Long.compare also avoids
        // subtraction overflow.
        return Long.compare(secondRecorder.getTime(), firstRecorder.getTime());
    }
}
