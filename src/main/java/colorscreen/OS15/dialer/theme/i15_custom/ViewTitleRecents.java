/*
 * Draws a rounded two-segment switch labeled all and missed, with a white indicator that slides
 * under the chosen label. A click reports the choice to the listener at once, then starts
 * slideRunnable, which moves the indicator 15 px every 10 ms until it reaches either end. The
 * position is kept in offset: 0 puts the indicator under the all label, and its own width puts it
 * under the missed label.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import colorscreen.OS15.dialer.theme.R;

public class ViewTitleRecents extends RelativeLayout implements View.OnClickListener {
    public TitleRecentsListener listener;
    public View indicator;
    public int offset = 0;
    public boolean expanding;
    public Handler handler;
    /**
     * Each run steps offset toward the target end, clamps it, and posts itself again only while
     * offset lies strictly between 0 and the indicator width; with a width of 212, expanding takes
     * 15 runs, 14 of 15 px and a last one clamped to 212.
     */
    public Runnable slideRunnable = new Runnable() {
        public void run() {
            if (expanding) {
                offset += 15;
                if (offset > indicator.getWidth()) offset = indicator.getWidth();
            } else {
                offset -= 15;
                if (offset < 0) offset = 0;
            }

            indicator.setTranslationX(offset);

            if (offset != 0 && offset != indicator.getWidth()) {
                handler.postDelayed(this, 10);
            }
        }
    };


    public ViewTitleRecents(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handler = new Handler();

        // Sizes follow screen width; at 1080 px the track is 437 by 88, padding is 6, the
        // indicator is 212 by 76, and each label is 218 by 88.
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 8.2F / 100);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 40.5F / 100);

        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.6F / 100);

        RelativeLayout.LayoutParams layoutBoder = new RelativeLayout.LayoutParams(width, height);
        layoutBoder.addRule(RelativeLayout.CENTER_HORIZONTAL);
        View view = new View(getContext());
        view.setId(90);
        int color = getResources().getColor(R.color.divider);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(padding * 4);
        view.setBackground(gradientDrawable);
        addView(view, layoutBoder);

        indicator = new View(getContext());
        GradientDrawable indicatorBackground = new GradientDrawable();
        indicatorBackground.setColor(Color.WHITE);
        indicatorBackground.setCornerRadius(padding * 3);
        indicator.setBackground(indicatorBackground);
        RelativeLayout.LayoutParams layoutRectangel = new RelativeLayout.LayoutParams((width - (padding * 2)) / 2, height - (padding * 2));

        layoutRectangel.setMargins(padding, padding, 0, 0);
        // The indicator and the all label are placed against the track through its id 90, and the
        // missed label after the all label, so the track must be added first.
        layoutRectangel.addRule(RelativeLayout.ALIGN_START, view.getId());
        addView(indicator, layoutRectangel);

        TextView allLabel = createLabel(91, getResources().getString(R.string.all));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width / 2, height);
        labelParams.addRule(RelativeLayout.ALIGN_START, view.getId());
        addView(allLabel, labelParams);

        TextView missedLabel = createLabel(92, getResources().getString(R.string.missed));
        labelParams = new RelativeLayout.LayoutParams(width / 2, height);
        labelParams.addRule(RelativeLayout.END_OF, allLabel.getId());
        addView(missedLabel, labelParams);


    }

    public final idialer_MediumText createLabel(int id, String finalString) {
        idialer_MediumText textAll = new idialer_MediumText(getContext());
        textAll.setId(id);
        textAll.setText(finalString);
        textAll.setTextColor(Color.BLACK);
        textAll.setGravity(Gravity.CENTER);
        textAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textAll.setOnClickListener(this);
        return textAll;
    }

    public void onClick(View v) {
        if (listener != null) {
            // The listener hears every click, even on the segment already selected. The slide
            // starts only when the indicator rests at the opposite end, so a click during a slide
            // does not change its direction.
            listener.onSelected(v.getId() == 91);
        }
        if (v.getId() == 91) {
            if (offset == indicator.getWidth()) {
                expanding = false;
                handler.post(slideRunnable);
            }
        } else {
            if (offset == 0) {
                expanding = true;
                handler.post(slideRunnable);
            }
        }
    }

    public void setTitleRecentResult(TitleRecentsListener titleRecentsListener) {
        listener = titleRecentsListener;
    }

    public interface TitleRecentsListener {

        void onSelected(boolean all);
    }
}
