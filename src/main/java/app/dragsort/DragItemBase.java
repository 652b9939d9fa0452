/*
 * Holds the list view and float-view state (an image, a bitmap and a background colour, black by
 * default) for a DragSortListView.FloatViewManager; the constructor only stores the list.
 */
package app.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

import colorscreen.OS15.dialer.theme.i15_custom.list.DragSortListView;

public class DragItemBase implements DragSortListView.FloatViewManager {
    public ImageView floatView;
    public ListView listView;
    public Bitmap floatBitmap;
    public int backgroundColor = Color.BLACK;
    
    public DragItemBase(ListView lv) {
        this.listView = lv;
    }
}
