/*
 * Draws a horizontal slider: a ring knob in the centre that the finger drags toward an add-call
 * icon on the left or an end-call icon on the right. While idle, five dots on each side pulse
 * outward, driven by pulseRunnable reposting itself on animHandler. Touching the knob stops the
 * pulse and hides the dots. Releasing with the knob pinned at the left end calls onSlideComplete,
 * and at the right end onDismiss; otherwise the knob snaps back and the pulse restarts.
 */
package c.a.a.a.l.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.call.ui.CallActions;
import common.util.AppUtils;
import colorscreen.OS15.dialer.theme.R;
import shared.code.common.helpers.LayoutHelpers;

public class SwipeCallView extends View {

    public int offsetX = 0;
    
    public int dotSpacing = 0;
    
    public Paint dotPaint;
    
    public int buttonSize = 0;
    
    public Paint ringPaint;
    
    public Rect endCallRect;
    
    public Rect addCallRect;
    
    public int pulseFrame;
    
    public boolean touching = false;
    
    public Bitmap addCallIcon;

    public Bitmap endCallIcon;
    
    public CallActions listener;

    public Handler animHandler = new Handler();

    // Advances the highlighted dot every 200 ms while the knob is idle
    public Runnable pulseRunnable = new Runnable() {
            @Override
            public void run() {
                animHandler.postDelayed(this, 200);
                pulseFrame++;
                if (pulseFrame == 5) {
                    pulseFrame = 0;
                }
                invalidate();
            }
    };
    
    public SwipeCallView(Context context) {
        super(context);
        
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
        ringPaint.setColor(Color.WHITE);
        
        // The knob and both icons are 18% of the screen width: 194 px on a 1080 px screen.
        buttonSize = (getResources().getDisplayMetrics().widthPixels * 18) / 100;
        
        addCallIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_call_mate);
        
        endCallIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_end_call_mate);
        
        animHandler.post(pulseRunnable);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        
        if (addCallRect == null) {
            // The icon rects and dot spacing are computed once, from the view size at the first
            // draw, and reused afterwards.
            addCallRect = new Rect(0, (getHeight() - buttonSize) / 2, buttonSize, (getHeight() + buttonSize) / 2);
            
            endCallRect = new Rect(getWidth() - buttonSize, (getHeight() - buttonSize) / 2, getWidth(), (getHeight() + buttonSize) / 2);
            
            // Spacing fits six gaps into the room between knob and icon: for width 1080 and button
            // 194, (540 - 97 - 194) / 6 = 41 px.
            dotSpacing = ((getWidth() / 2 - buttonSize / 2) - buttonSize) / 6;
        }
        
        if (!touching) {
            for (int i = 0; i < 5; i++) {
                if (pulseFrame == i)
                    dotPaint.setStrokeWidth(AppUtils.dp(6, getContext()));
                else
                    dotPaint.setStrokeWidth(AppUtils.dp(3, getContext()));
                c.drawPoint(LayoutHelpers.mulDivAdd(buttonSize, 3, 4, getWidth() / 2) + i * dotSpacing, getHeight() / 2, dotPaint);
                // The left row starts three quarters of a button left of centre, 395 px in that
                // example, and steps out to 231 px, clear of the icon that ends at 194.
                c.drawPoint(getWidth() / 2 - buttonSize * 3 / 4 - i * dotSpacing, getHeight() / 2, dotPaint);
            }
        }
        
        // offsetX moves the ring from the centre. At its limit of 443 px the ring's centre lands
        // at 97 or 983, over the centre of an icon.
        c.drawCircle(getWidth() / 2 + offsetX, getHeight() / 2, buttonSize / 2, ringPaint);
        
        c.drawBitmap(addCallIcon, null, addCallRect, null);
        
        c.drawBitmap(endCallIcon, null, endCallRect, null);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only starts inside the knob's band, 443 to 637 px in that example.
                // Touches elsewhere leave the pulse running and make later moves ignored.
                touching = me.getX() > (getWidth() - buttonSize) / 2 && me.getX() < (getWidth() + buttonSize) / 2;
                
                if (touching) {
                    pulseFrame = 0;
                    animHandler.removeCallbacks(pulseRunnable);
                }
                break;
                
            case MotionEvent.ACTION_MOVE:
                if (!touching)
                    break; 
                // The finger position becomes an offset from centre, clamped to half the free
                // width. A finger at x 50 gives -490, pinned to -443; x 100 gives -440, which is
                // not at the end, so releasing there snaps back.
                offsetX = (int)(me.getX() - getWidth() / 2);
                if (offsetX < -(getWidth() - buttonSize) / 2) {
                    offsetX = -(getWidth() - buttonSize) / 2;
                } else if (offsetX > (getWidth() - buttonSize) / 2) {
                    offsetX = (getWidth() - buttonSize) / 2;
                } 
                break;
                
            // With no break, control falls into ACTION_UP with offsetX at zero, which takes the
            // reset branch and restarts the pulse.
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is released away from both ends, so it only resets the knob.
                offsetX = 0;
            case MotionEvent.ACTION_UP:
                // Released at the left end completes the slide, at the right end dismisses
                if (offsetX == -(getWidth() - buttonSize) / 2) {
                    // Reached only when the clamp pinned the knob exactly at the end; listener
                    // must be set by then. The knob then stays at the end and the pulse stays
                    // stopped.
                    listener.onSlideComplete();
                } else if (offsetX == (getWidth() - buttonSize) / 2) {
                    listener.onDismiss();
                } else {
                    offsetX = 0;
                    touching = false;
                    // The pulse is still running if the touch missed the knob, so it is removed
                    // first to keep a single copy posted.
                    animHandler.removeCallbacks(pulseRunnable);
                    animHandler.post(pulseRunnable);
                } 
                break;
        } 
        invalidate();
        // Returning true for every event keeps this view receiving the moves and the release of
        // each gesture.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the runnable stops it reposting itself every 200 ms once the view is detached.
        animHandler.removeCallbacks(pulseRunnable);
    }

    public void setListener(CallActions listener) {
        this.listener = listener;
    }
}
