package colorscreen.OS15.dialer.theme.i15_custom.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import app.dragsort.DragTouchController;

import colorscreen.OS15.dialer.theme.R;

/**
 * A list whose rows can be dragged by their drag handle to a new place, or flung sideways to be
 * removed. Its own DragTouchController starts the gestures; the list reports the result through
 * DropListener and RemoveListener. No floating image follows the finger: the row moves when the
 * finger is lifted.
 */
public class DragSortListView extends ListView {
    /**
     * While false, the controller ignores every touch, so nothing can be dragged or removed.
     */
    public boolean dragAllowed = true;
    public boolean listViewIntercepted = false;
    public boolean useRemoveVelocity = true;
    public DragTouchController controller;
    public DropListener dropListener;
    public RemoveListener removeListener;
    /**
     * Position of the row being dragged or swiped, or -1.
     */
    public int dragPosition = -1;
    public int dragFlags;
    /**
     * Stays true from the start of a drag until the finger is lifted, so the list does not scroll
     * or click in the meantime.
     */
    public boolean dragging = false;

    public DragSortListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Drags start on touch down on a row's drag handle (mode 0); rows are removed by a fling
        // anywhere on the row (remove mode 1, handle id 0).
        this.controller = new DragTouchController(this, R.id.drag_handle, 0, 1, 0, 0);
        this.controller.dragEnabled = true;
        this.controller.swipeEnabled = true;
        setOnTouchListener(this.controller);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Flags 12 allow vertical moves (a reorder), flags 3 horizontal ones (a swipe to remove).
     * Returns false while another drag is running.
     */
    public boolean beginDrag(int pos, int dragFlags, int deltaX, int deltaY) {
        if (this.dragging || pos < 0 || dragFlags == 0) {
            return false;
        }
        this.dragging = true;
        this.dragPosition = pos;
        this.dragFlags = dragFlags;
        // Stops the list's own handling of this gesture (pressed row, long press, scrolling).
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * Ends the current drag; with remove set, the dragged row is removed.
     */
    public boolean autoDismiss(boolean remove, float velocityX) {
        if (this.dragPosition == -1) {
            return false;
        }
        int which = this.dragPosition;
        this.dragPosition = -1;
        if (remove) {
            removeItem(which, velocityX);
        }
        return true;
    }

    public void removeItem(int which, float velocityX) {
        if (this.removeListener != null) {
            this.removeListener.remove(which);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.dragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A reorder drops the row on the row under the finger; outside the rows nothing moves.
            if (action == MotionEvent.ACTION_UP && this.dragPosition != -1 && (this.dragFlags & 12) != 0) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && this.dropListener != null) {
                    this.dropListener.drop(this.dragPosition, to - getHeaderViewsCount());
                }
            }
            this.dragPosition = -1;
            this.dragging = false;
        }
        return true;
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * Declares no methods: no floating image of the dragged row is drawn.
     */
    public interface FloatViewManager {
    }
}
