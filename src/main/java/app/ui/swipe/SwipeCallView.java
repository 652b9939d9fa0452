package app.ui.swipe;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.slider.InCallView;

/**
 * Call screen of style 3: the slider style's screen with a horizontal slide control in place of
 * its vertical answer panel. Sliding to the left end answers, to the right end hangs up.
 */
public class SwipeCallView extends InCallView {

    public c.a.a.a.l.swipe.SwipeCallView swipeView;

    public SwipeCallView(Context context) {
        super(context);
        removeView(addCallView);

        swipeView = new c.a.a.a.l.swipe.SwipeCallView(getContext());
        swipeView.setVisibility(View.GONE);
        swipeView.setListener(this);
        // Same column as the slider style, 16.7% of screen width: the control is two columns tall
        // and sits one column above the bottom.
        int columnHeight = (int) (((16.7d * getResources()
                                               .getDisplayMetrics().widthPixels) / 100));
        RelativeLayout.LayoutParams lySwipeView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                columnHeight * 2);
        lySwipeView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lySwipeView.setMargins(0, 0, 0, columnHeight);
        addView(swipeView, lySwipeView);
    }

    @Override
    public void setControlsVisible(boolean show) {
        super.setControlsVisible(show);
        swipeView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
