/*
 * Draws a call icon that bobs up and down on a timer; the user drags it up to answer or down to
 * end the call. A Runnable posted on a Handler moves offset through a loop of easing and stepping
 * phases, and updateBounds turns offset into the square the bitmaps are drawn in. Touch events
 * stop that loop, set offset from the drag distance, and cross-fade between the call, pad and end
 * bitmaps. Releasing at full travel calls the CallActions listener; any other release restarts the
 * loop.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.call.ui.CallActions;

import colorscreen.OS15.dialer.theme.R;

public class SlideAnswerView extends View {
    public Paint padPaint, mainPaint, endPaint;
    public Bitmap callBitmap,padBitmap,endBitmap;
    /**
     * Side of the icon square and the drag distance needed to answer or end: 16.7% of the screen
     * width, for example 180 px on a 1080 px wide screen.
     */
    public int travel;
    /**
     * Vertical shift of the icon in pixels. Positive moves it up and negative moves it down,
     * because updateBounds subtracts it from both top and bottom.
     */
    public float offset;
    public Rect bounds;
    public float dragStartY;
    public Handler handler;
    public boolean rising = true, touching, bouncing = true;
    public CallActions listener;

    public SlideAnswerView(Context context) {
        super(context);
        travel =(int) (getResources().getDisplayMetrics().widthPixels * 16.7 / 100);
        offset = 0;
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        callBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_call);
        padBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_call_pad);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_end_call);
        endPaint.setAlpha(0);
        padPaint.setAlpha(0);
        handler = new Handler();

    }

    public Runnable animator = new Runnable() {

        @Override
        public void run() {
            // Reposted first on every tick so the loop keeps running every 30 ms. The end-of-phase
            // branches remove this post and replace it with an 800 ms pause.
            handler.postDelayed(this, 30);
            if (bouncing) {
                if (rising) {
                    // Eases toward half the travel by a sixth of the remaining distance each tick;
                    // with travel 180 the offset goes 0, 15, 27.5 and so on. This approach never
                    // reaches 90 exactly, so the check stops it at 89.
                    offset += (travel / 2 - offset)
                            / 6;
                    if (offset >= travel / 2 - 1) {
                        offset = travel / 2 - 1;
                        rising = false;
                    }
                } else {
                    // Falls back 2 px per tick to rest, then pauses and switches to the downward
                    // half of the cycle.
                    offset -= 2;
                    if (offset < 0) {
                        offset = 0;
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 800);
                        bouncing = false;
                    }
                }
            } else {
                if (!rising) {
                    // Mirror of the bounce: eases toward minus half the travel, then climbs back 2
                    // px per tick to rest.
                    offset += (-travel / 2 - offset)
                            / 6;
                    if (offset <= -travel / 2 + 1) {
                        offset = -travel / 2 + 1;
                        rising = true;
                    }
                } else {
                    offset += 2;
                    if (offset > 0) {
                        offset = 0;
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 800);
                        bouncing = true;
                    }
                }
            }

            if (bounds != null) {
                updateBounds();
                invalidate();
            }
        }
    };

    public final void updateBounds() {
        final int curOffset = (int) offset;
        // Centers a travel-sized square in the view and shifts it up by the whole-pixel part of
        // offset.
        bounds.set((getWidth() - travel) / 2, (getHeight() - travel) / 2
                        - curOffset, (getWidth() + travel) / 2,
                (getHeight() + travel) / 2
                        - curOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds == null) {
            bounds = new Rect((getWidth() - travel) / 2,
                    (getHeight() - travel) / 2,
                    (getWidth() + travel) / 2,
                    (getHeight() + travel) / 2);
            // On the first draw the view size is known, so the rectangle is built at rest and the
            // bobbing starts after 800 ms.
            handler.postDelayed(animator, 800);
        }
        if (!touching) {
            canvas.drawBitmap(callBitmap, null, bounds, null);
        } else {
            // During a drag the three bitmaps are stacked with their current alphas, and layers
            // that are nearly or fully transparent are skipped.
            if (mainPaint.getAlpha() > 2) {
                canvas.drawBitmap(callBitmap, null, bounds, mainPaint);
            }
            if (padPaint.getAlpha() != 0) {
                canvas.drawBitmap(padBitmap, null, bounds, padPaint);
            }
            if (endPaint.getAlpha() != 0) {
                canvas.drawBitmap(endBitmap, null, bounds, endPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch counts only inside the horizontal band the icon covers at rest, whatever
                // its x position; elsewhere the gesture is ignored until the next down.
                touching = event.getY() > (getHeight() - travel) / 2
                        && event.getY() < (getHeight() + travel) / 2;
                if (touching) {
                    dragStartY = event.getY();
                    bouncing = true;
                    rising = true;
                    offset = 0;
                    updateBounds();
                    handler.removeCallbacks(animator);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is released short of both ends, so it only restores the idle
                // state.
                offset = 0;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    // The exact comparison works because ACTION_MOVE clamps offset to exactly
                    // travel or -travel once the drag goes that far. After either call, touching
                    // stays true and the loop is not restarted.
                    if (offset == travel) {
                        // slid all the way up: answer
                        listener.onSlideComplete();
                    } else if (offset == -travel) {
                        // slid all the way down: end
                        listener.onDismiss();
                    } else {
                        //restore to main call screen
                        mainPaint.setAlpha(255);
                        padPaint.setAlpha(0);
                        endPaint.setAlpha(0);
                        //Do the bouncing back animation
                        touching = false;
                        bouncing = true;
                        rising = true;
                        offset = 0;
                        updateBounds();
                        handler.postDelayed(animator, 800);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    offset = dragStartY - event.getY();
                    if (offset > travel) {
                        offset = travel;
                    } else if (offset < -travel) {
                        offset = -travel;
                    }
                    updateBounds();
                    if (offset > 0) {
                        //interpolate between answer state and main state
                        endPaint.setAlpha(0);
                        // For example, with travel 180 and a 90 px drag up, the pad and call
                        // bitmaps both get alpha 127.
                        padPaint.setAlpha((int) (255 * offset / travel));
                        mainPaint.setAlpha((int) (255 - 255 * offset
                                / travel));
                    } else {
                        //interpolate between end state and main state
                        padPaint.setAlpha(0);
                        endPaint.setAlpha((int) (-255 * offset / travel));
                        mainPaint.setAlpha((int) (255 + 255 * offset
                                / travel));
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending post so the self-reposting loop stops once the view is detached.
        handler.removeCallbacks(animator);
    }

    public void setListener(CallActions listener) {
        this.listener = listener;
    }
}
