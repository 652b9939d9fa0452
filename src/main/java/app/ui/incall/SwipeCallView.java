/*
 * Draws an answer circle on the left and a decline circle on the right, animates an idle pulse,
 * and turns a drag that starts on either circle into an event for a CallActions listener. The
 * pulse runnable, the touch handler and onDraw all share radius and the paint alpha. While idle,
 * radius is the pulse size; while dragging, it is the finger's distance from the touched centre.
 * An alpha of zero marks a finished swipe; releasing before that restores the idle pulse.
 */
package app.ui.incall;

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

public class SwipeCallView extends View {

    public Paint paint;
    public Runnable pulseRunnable;
    public Handler handler;

    public int buttonSize;

    public int leftCenterX;
    public int rightCenterX;

    public int centerY;

    public float radius = 0;

    public boolean answerActive;

    public boolean declineActive;

    public CallActions listener;

    public Bitmap answerIcon;

    public Bitmap declineIcon;

    public Rect answerBounds, declineBounds;

    public SwipeCallView(Context context) {
        super(context);

        // Idle pulse: grow the circles, then fade them out and start over
        pulseRunnable = new Runnable() {
            @Override
            public void run() {
                // Grows the circle 1 px every 30 ms up to half of 22.7% of the screen width, then
                // fades the alpha by 4 every 35 ms. On a 1080 px screen the pulse grows from 90 to
                // 123 px and fades from 100 to 4 in 24 steps. It then snaps back to the button
                // radius, and the next run restores alpha 100.
                if (radius < ((getResources().getDisplayMetrics().widthPixels * 22.7 / 100) / 2)) {
                    handler.postDelayed(this, 30);

                    radius += 1;
                    paint.setAlpha(100);
                } else {
                    handler.postDelayed(this, 35);

                    int alpha = paint.getAlpha();

                    if (alpha - 4 <= 0) {
                        radius = buttonSize / 2;
                    } else {
                        paint.setAlpha(alpha - 4);
                    }
                }
                invalidate();
            }
        };
        
        answerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_call);
        declineIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_end_call_galaxy);

        int widthPixels = (int) getResources().getDisplayMetrics().widthPixels;

        // On a 1080 px wide screen buttonSize is 180, so the circles sit at x 180 and 900 and
        // start with radius 90.
        buttonSize = (int) ((getResources().getDisplayMetrics().widthPixels * 16.7 / 100));

        radius = buttonSize / 2;

        leftCenterX = buttonSize;
        rightCenterX = widthPixels - buttonSize;

        // The vertical centre is half of (half the screen height plus 57.6% of the width), moved
        // up by AppUtils.dp(40). For a 1080 by 2340 px screen that is (1170 + 622) / 2 = 896, less
        // that offset.
        int maxY = (int) getResources().getDisplayMetrics().heightPixels / 2 + (int) ((getResources().getDisplayMetrics().widthPixels * 57.6 / 100));
        centerY = maxY / 2 - AppUtils.dp(40, getContext());

        answerBounds = new Rect(leftCenterX - (buttonSize / 2), centerY - (buttonSize / 2), leftCenterX + (buttonSize / 2), centerY + (buttonSize / 2));

        declineBounds = new Rect(rightCenterX - (buttonSize / 2), centerY - (buttonSize / 2), rightCenterX + (buttonSize / 2), centerY + (buttonSize / 2));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(100);

        handler = new Handler();
        handler.post(pulseRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (answerActive || declineActive) {

            // While dragging, radius is the finger distance d. Below d = buttonSize, a filled
            // circle of radius 2d is drawn. Beyond that, a ring of radius d is drawn whose stroke
            // shrinks to zero at d = 2*buttonSize; with buttonSize 180 and d 270 the stroke is (1
            // - 0.5) * 360 = 180.
            if (paint.getAlpha() > 0) {
                float currentRadius = radius * 2;
                if (currentRadius < buttonSize * 2) {
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    float stroke = (1 - (radius - buttonSize) / buttonSize) * buttonSize * 2;
                    paint.setStrokeWidth(stroke);
                    currentRadius = radius;
                }

                if (answerActive) {
                    canvas.drawCircle(leftCenterX, centerY, currentRadius, paint);
                } else {
                    canvas.drawCircle(rightCenterX, centerY, currentRadius, paint);
                }
            }
        } else {
            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(leftCenterX, centerY, radius, paint);
            canvas.drawCircle(rightCenterX, centerY, radius, paint);
        }
        
        // Icons are drawn last so they sit above the circles, scaled into fixed bounds that do not
        // follow the animation.
        canvas.drawBitmap(answerIcon, null, answerBounds, null);
        canvas.drawBitmap(declineIcon, null, declineBounds, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press counts only inside the square around a centre. Resetting radius to 0 and
                // stopping the pulse let the drag drawing start from nothing.
                if (event.getY() > centerY - buttonSize / 2 && event.getY() < centerY + buttonSize / 2) {

                    answerActive = event.getX() > leftCenterX - buttonSize / 2 && event.getX() < leftCenterX + buttonSize / 2;
                    declineActive = event.getX() > rightCenterX - buttonSize / 2 && event.getX() < rightCenterX + buttonSize / 2;

                }

                if (answerActive || declineActive) {
                    radius = 0;
                    invalidate();
                    handler.removeCallbacks(pulseRunnable);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (answerActive || declineActive) {
                    if (answerActive) {
                        radius = (float) Math.sqrt(Math.pow((event.getX() - leftCenterX), 2) + Math.pow((event.getY() - centerY), 2));
                    } else {
                        radius = (float) Math.sqrt(Math.pow((event.getX() - rightCenterX), 2) + Math.pow((event.getY() - centerY), 2));
                    }

                    // Dragged far enough: hide the circle, which marks the swipe as complete
                    if (radius > buttonSize * 2) {
                        radius = buttonSize * 2;
                        paint.setAlpha(0);
                    } else {
                        paint.setAlpha(100);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is released short of a full swipe, so it only returns to idle.
                paint.setAlpha(100);
            case MotionEvent.ACTION_UP: {
                if (answerActive || declineActive) {
                    // An alpha other than zero means the finger never passed twice buttonSize, so
                    // the view returns to idle. Removing the runnable before posting it keeps only
                    // one pulse loop alive.
                    if (paint.getAlpha() != 0) {
                        declineActive = answerActive = false;
                        radius = buttonSize / 2;
                        invalidate();
                        handler.removeCallbacks(pulseRunnable);
                        handler.post(pulseRunnable);
                    } else {
                        // On a completed swipe, the listener set through setListener gets the
                        // event for the circle the drag started on.
                        if (answerActive) {
                            listener.onSlideComplete();
                        } else {
                            listener.onDismiss();
                        }
                    }
                }
                break;
            }
        }


        invalidate();
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting pulse so the handler does not keep redrawing a detached view.
        handler.removeCallbacks(pulseRunnable);
    }

    public void setListener(CallActions listener) {
        this.listener = listener;
    }
}
