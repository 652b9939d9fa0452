package app.dragsort;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import colorscreen.OS15.dialer.theme.i15_custom.list.DragSortListView;

public class DragItemBase implements DragSortListView.FloatViewManager {
    public ImageView floatView;
    public ListView listView;
    public Bitmap floatBitmap;
    /**
     * -16777216 is 0xFF000000, opaque black as an ARGB int.
     */
    public int backgroundColor = -16777216;
    
    public DragItemBase(ListView lv) {
        this.listView = lv;
    }
}
