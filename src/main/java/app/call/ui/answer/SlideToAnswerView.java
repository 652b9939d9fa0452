/*
 * Draws a slide-to-answer track: a handle image over a background track with shimmering hint text.
 * onTouchEvent drags the handle by setting offset, and applyOffset turns offset into the left
 * margin of both track and handle. On release, slideRunnable reposts itself every 15 ms, either
 * moving toward the end and then calling listener.onSlideComplete, or returning to 0. offset,
 * answered and downX are shared between touch handling and the runnable, which both run on the
 * looper of the thread that built the view.
 */
package app.call.ui.answer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.call.ui.CallActions;

import colorscreen.OS15.dialer.theme.R;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class SlideToAnswerView extends RelativeLayout {

    public CallActions listener;
    public ImageView handle;
    public View track;
    public Handler handler;
    public int downX;
    /**
     * Set on release; slideRunnable reads it to choose the direction.
     */
    public boolean answered;
    /**
     * Left margin in pixels for track and handle, kept within 0 to getWidth() − buttonSize.
     */
    public int offset = 0;
    public int buttonSize;
    public ShimmerTextView slideText;

    public Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (answered) {
                // Each step covers half the distance to the full width, at least 20 px. Width 900
                // with buttonSize 216 gives an end of 684: 400 → 650 → 775, which is clamped to
                // 684 and completes the slide.
                offset += (getWidth() - offset) / 2 >= 20 ? (getWidth() - offset) / 2 : 20;
                if (offset >= getWidth() - buttonSize) {
                    offset = getWidth() - buttonSize;
                    applyOffset();
                    if (listener != null) {
                        listener.onSlideComplete();
                        // Only the field is reset; the handle stays drawn at the end until a later
                        // applyOffset. Without a listener, offset stays at the end.
                        offset = 0;
                    }
                } else {
                    applyOffset();
                    handler.postDelayed(this, 15);
                }
            } else {
                // Each return step removes half the offset, at least 20 px: 300 → 150 → 75 → 38 →
                // 18 → −2, which is clamped to 0.
                offset -= offset / 2 >= 20 ? offset / 2 : 20;
                if (offset <= 0) {
                    offset = 0;
                    applyOffset();
                } else {
                    applyOffset();
                    handler.postDelayed(this, 15);
                }
            }
        }
    };

    public SlideToAnswerView(Context context) {
        super(context);
        handler = new Handler();
        buttonSize = getResources().getDisplayMetrics().widthPixels / 5;
        // 5.6 % of buttonSize, so 12 px when buttonSize is 216.
        int handlePadding = (int) (((buttonSize * 5.6f) / 100));
        track = new View(getContext());
        track.setBackgroundResource(R.drawable.bg_view_no);
        addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        slideText= new ShimmerTextView(getContext());
        slideText.setTextColor(Color.BLACK);
        slideText.setText(getResources().getString(R.string.slide_to_answer));
        slideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        slideText.setTypeface(Typeface.createFromAsset(
                getResources().getAssets(),
                "fonts/sfpro.OTF"
        ));

        // Shimmer starts once the view is set up, and only when not already running.
        new Shimmer().setDuration(2500L).setStartDelay(1000L).start(slideText);
        slideText.setGravity(Gravity.CENTER);
        LayoutParams layoutParamsTitle = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The text starts after the handle's width, so the resting handle does not cover it.
        layoutParamsTitle.setMargins(buttonSize, 0, 0, 0);
        addView(slideText, layoutParamsTitle);

        handle = new ImageView(getContext());
        handle.setPadding(handlePadding, handlePadding, handlePadding, handlePadding);
        handle.setImageResource(R.drawable.ic_call);
        addView(handle, new LayoutParams(buttonSize, buttonSize));
    }

    public final void applyOffset() {

        // Background and text change only on the switch between zero and non-zero offset, which is
        // detected through slideText's visibility.
        if (offset == 0) {
            if (slideText.getVisibility() == GONE) {
                track.setBackgroundResource(R.drawable.bg_view_no);
                slideText.setVisibility(VISIBLE);
            }
        } else {
            if (slideText.getVisibility() == VISIBLE) {
                track.setBackgroundResource(R.drawable.bg_view_y);
                slideText.setVisibility(GONE);
            }
        }
        LayoutParams trackParams = (LayoutParams) track.getLayoutParams();
        // The track is MATCH_PARENT, so a left margin shrinks its visible part to start at the
        // handle.
        trackParams.setMargins(offset, 0, 0, 0);
        track.setLayoutParams(trackParams);
        LayoutParams handleParams = (LayoutParams) handle.getLayoutParams();
        handleParams.setMargins(offset, 0, 0, 0);
        handle.setLayoutParams(handleParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                offset = 0;
                applyOffset();
                // A new touch stops any running animation and snaps the handle back to the start.
                handler.removeCallbacks(slideRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag counts only if it began on the resting handle at the left edge, that is
                // at x < buttonSize.
                if (downX < buttonSize) {
                    offset = (int) (event.getX() - downX);
                    if (offset < 0)
                        offset = 0;
                    else if (offset > getWidth() - buttonSize)
                        offset = getWidth() - buttonSize;
                    applyOffset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (downX < buttonSize) {
                    // Counts as answered when lifted (not cancelled) at 2/5 of the width or more,
                    // using integer math: width 900 needs 360.
                    answered = event.getAction() == MotionEvent.ACTION_UP && offset >= getWidth() * 2 / 5;
                    // The animation starts from wherever the finger left the handle.
                    handler.post(slideRunnable);
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    public void setListener(CallActions listener) {
        this.listener = listener;
    }

    public void setTextContent(String content) {
        slideText.setText(content);
    }
}
