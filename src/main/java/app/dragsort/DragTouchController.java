/*
 * Turns touches on a DragSortListView into drags, swipes and tap removals. onTouch feeds every
 * event to dragDetector, whose callbacks are this class, and, while a drag is under way with swipe
 * enabled and removeMode 1, to swipeDetector, whose flingListener can auto-dismiss the item.
 * onDown finds the item under the finger with findItemPosition; dragMode then picks the trigger: 0
 * starts on down, 1 on a vertical move past the touch slop, 2 on long press. startDrag builds
 * flags and calls beginDrag, and ACTION_UP or ACTION_CANCEL clears swiping and dragStarted for the
 * next gesture.
 */
package app.dragsort;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import colorscreen.OS15.dialer.theme.i15_custom.list.DragSortListView;

public class DragTouchController extends DragItemBase implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public boolean dragEnabled = true; 
    public DragSortListView dragListView;
    public int dragHandleId;
    /**
     * 0 starts a drag on touch down, 1 after a vertical move past touchSlop, 2 on long press.
     */
    public int dragMode = 0;
    /**
     * Set on ACTION_DOWN in onTouch and used by onLongPress, whose event arrives later.
     */
    public int downX;
    public int downY;
    /**
     * Left and top of the item last hit by findItemPosition; touch points minus these give the
     * offset passed to beginDrag.
     */
    public int itemLeft;
    public int itemTop;
    public boolean swipeEnabled = false;
    /**
     * 0 removes on a tap inside removeHandleId; 1 uses the swipe handle and fling detection.
     */
    public int removeMode;
    public int removeHandleId;
    public int swipeHandleId;
    public boolean swiping = false;
    /**
     * Cleared when a vertical move cancels a swipe-only gesture; onScroll then makes no more
     * decisions until the next down.
     */
    public boolean tracking;
    /**
     * List positions counting headers, -1 when no item was hit; startDrag and onSingleTapUp
     * subtract the header count.
     */
    public int dragPosition = -1;
    public int swipePosition = -1;
    public int tapPosition = -1;
    public int touchSlop;
    public int swipeOffset;
    public int[] screenLocation = new int[2];
    public GestureDetector dragDetector;
    public GestureDetector swipeDetector;
    public boolean dragStarted = false;
    public GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (swipeEnabled && swiping) {
                // A fifth of the list width: 216 px on a 1080 px list. A rightward fling over 500
                // px/s dismisses unless the offset is already 216 px or more to the left; a
                // leftward fling mirrors this.
                int maxItemSwipeDistance = dragListView.getWidth() / 5;
                if (velocityX > 500.0f) {
                    if (swipeOffset > -maxItemSwipeDistance) {
                        dragListView.autoDismiss(true, velocityX);
                    }
                } else if (velocityX < -500.0f && swipeOffset < maxItemSwipeDistance) {
                    dragListView.autoDismiss(true, velocityX);
                }
                // Any fling during a swipe ends it, dismissed or not.
                swiping = false;
            }
            return false;
        }
    };
    
    public DragTouchController(DragSortListView lv, int dragHandleId, int dragMode, int removeMode, int removeHandleId, int swipeHandleId) {
        super(lv);
        this.dragListView = lv;
        this.dragDetector = new GestureDetector(lv.getContext(), this);
        this.swipeDetector = new GestureDetector(lv.getContext(), this.flingListener);
        this.swipeDetector.setIsLongpressEnabled(false);
        this.touchSlop = ViewConfiguration.get(lv.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.removeHandleId = removeHandleId;
        this.swipeHandleId = swipeHandleId;
        this.removeMode = removeMode;
        this.dragMode = dragMode;
    }
    
    public boolean startDrag(int itemPosition, int deviceX, int deviceY) {
        // build the drag flags from the enabled drag and swipe modes
        int mode = 0;
        if (this.dragEnabled && !this.swiping) {
            // Flags are 12 for a drag and 3 for a swipe; when neither case applies they stay 0.
            mode = 0 | 12;
        }
        if (this.swipeEnabled && this.swiping) {
            mode |= 3;
        }
        // Converts to a position past the headers: position 3 with one header becomes 2. The
        // outcome is kept in dragStarted.
        return this.dragStarted = this.dragListView.beginDrag(itemPosition - this.dragListView.getHeaderViewsCount(), mode, deviceX, deviceY);
    }
    
    public int findItemPosition(MotionEvent ev, int dragHandleId) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int itemPosition = this.dragListView.pointToPosition(x, y);
        int numHeaders = this.dragListView.getHeaderViewsCount();
        int numFooters = this.dragListView.getFooterViewsCount();
        int count = this.dragListView.getCount();
        // Headers, footers and points on no item give -1; the child index is relative to the first
        // visible row, and handle id 0 makes the whole item the handle.
        if (itemPosition != -1 && itemPosition >= numHeaders && itemPosition < count - numFooters) {
            View item = this.dragListView.getChildAt(itemPosition - this.dragListView.getFirstVisiblePosition());
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            View dragBox = null;
            if (dragHandleId == 0) {
                dragBox = item;
            } else {
                dragBox = item.findViewById(dragHandleId);
            }
            if (dragBox != null) {
                dragBox.getLocationOnScreen(this.screenLocation);
                // Both sides are screen coordinates and the bounds are strict, so a touch exactly
                // on the handle's edge misses.
                if (rawX > this.screenLocation[0] && rawY > this.screenLocation[1] && rawX < this.screenLocation[0] + dragBox.getWidth() && rawY < this.screenLocation[1] + dragBox.getHeight()) {
                    this.itemLeft = item.getLeft();
                    this.itemTop = item.getTop();
                    return itemPosition;
                }
            }
        }
        return -1;
    }
    
    @Override
    public boolean onDown(MotionEvent ev) {
        // tapPosition is tracked only for tap removal, and swipePosition only for swipe removal.
        if (this.swipeEnabled && this.removeMode == 0) {
            this.tapPosition = findItemPosition(ev, this.removeHandleId);
        }
        this.dragPosition = findItemPosition(ev, this.dragHandleId);
        if (this.dragPosition != -1 && this.dragMode == 0) {
            startDrag(this.dragPosition, ((int) ev.getX()) - this.itemLeft, ((int) ev.getY()) - this.itemTop);
        }
        this.swiping = false;
        this.tracking = true;
        this.swipeOffset = 0;
        this.swipePosition = this.removeMode == 1 ? findItemPosition(ev, this.swipeHandleId) : -1;
        return true;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        if (this.dragPosition != -1 && this.dragMode == 2) {
            this.dragListView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            startDrag(this.dragPosition, this.downX - this.itemLeft, this.downY - this.itemTop);
        }
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int x1 = (int) e1.getX();
        int y1 = (int) e1.getY();
        int x2 = (int) e2.getX();
        int y2 = (int) e2.getY();
        int deltaX = x2 - this.itemLeft;
        int deltaY = y2 - this.itemTop;
        // Decides at most once per gesture: nothing happens once a drag has started or tracking
        // was dropped.
        if (this.tracking && !this.dragStarted && (this.dragPosition != -1 || this.swipePosition != -1)) {
            if (this.dragPosition != -1) {
                if (this.dragMode == 1 && Math.abs(y2 - y1) > this.touchSlop && this.dragEnabled) {
                    startDrag(this.dragPosition, deltaX, deltaY);
                } else if (this.dragMode != 0 && Math.abs(x2 - x1) > this.touchSlop && this.swipeEnabled) {
                    this.swiping = true;
                    startDrag(this.swipePosition, deltaX, deltaY);
                }
            } else if (this.swipePosition != -1) {
                if (Math.abs(x2 - x1) > this.touchSlop && this.swipeEnabled) {
                    this.swiping = true;
                    startDrag(this.swipePosition, deltaX, deltaY);
                } else if (Math.abs(y2 - y1) > this.touchSlop) {
                    this.tracking = false;
                }
            }
        }
        return false;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Acts only when swipe is enabled, removeMode is 0 and the tap hit the remove handle; the
        // item is removed with zero velocity and useRemoveVelocity off.
        if (!(!this.swipeEnabled || this.removeMode != 0 || this.tapPosition == -1)) {
            this.dragListView.useRemoveVelocity = false;
            this.dragListView.removeItem(this.tapPosition - this.dragListView.getHeaderViewsCount(), 0.0f);
        }
        return true;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Touches are ignored while the list forbids drags or has intercepted the gesture.
        if (this.dragListView.dragAllowed && !this.dragListView.listViewIntercepted) {
            int action = ev.getAction();
            this.dragDetector.onTouchEvent(ev);
            if (this.swipeEnabled && this.dragStarted && this.removeMode == 1) {
                this.swipeDetector.onTouchEvent(ev);
            }
            // Masking drops the pointer index.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = (int) ev.getX();
                    this.downY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a swipe past half the list width dismisses: more than 540 px
                    // either way on a 1080 px list.
                    if (this.swipeEnabled && this.swiping && (this.swipeOffset < 0 ? -this.swipeOffset : this.swipeOffset) > this.dragListView.getWidth() / 2) {
                        this.dragListView.autoDismiss(true, 0.0f);
                    }
                    // fall through: up and cancel end the swipe and drag; a move keeps them, so
                    // the fling detector still sees the gesture's release
                case MotionEvent.ACTION_CANCEL:
                    this.swiping = false;
                    this.dragStarted = false;
                    break;
            }
        }
        // Returning false leaves the event for the list's own handling.
        return false;
    }
}
