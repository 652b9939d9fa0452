/*
 * Builds the answer control: a slide view in a centred column, with a "swipe up to answer" label
 * at the top and a "swipe down to reject" label at the bottom, all sized from the screen width.
 * The panel keeps no call state of its own. setListener only hands the CallActions callback to the
 * slide view, so answer and reject events come from there.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import app.call.ui.CallActions;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import shared.code.common.helpers.LayoutHelpers;

public class AnswerSwipePanel extends RelativeLayout {

    public SlideAnswerView slideView;

    public AnswerSwipePanel(Context context) {
        super(context);

        slideView = new SlideAnswerView(getContext());
        slideView.setId(123321);
        // The column is 16.7% of the screen width, truncated to int: a 1080 px wide screen gives
        // 180 px, and each label sits a quarter of that, 45 px, from its edge.
        int columnWidth = (int) (((16.7d * getResources()
                                          .getDisplayMetrics().widthPixels) / 100));
        LayoutParams paramBtnUp = LayoutHelpers.layoutParamsWithRule(columnWidth, LayoutParams.MATCH_PARENT,
                RelativeLayout.CENTER_HORIZONTAL);
        addView(slideView, paramBtnUp);

        idialer_MediumText tvSwipeUp = createLabel(getResources()
                                       .getString(R.string.swipe_up_to_answer));
        LayoutParams lyUpText = LayoutHelpers.layoutParamsWithRule(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
        lyUpText.setMargins(0, columnWidth / 4, 0, 0);
        addView(tvSwipeUp, lyUpText);

        idialer_MediumText tvSwipeDown = createLabel(getResources()
                .getString(R.string.swipe_down_to_reject));
        LayoutParams lyDownText = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lyDownText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lyDownText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyDownText.setMargins(0, 0, 0, columnWidth / 4);
        addView(tvSwipeDown, lyDownText);
    }

    /**
     * Both hints share one style, white text at 80% opacity and 9 sp, so they look alike.
     */
    public final idialer_MediumText createLabel(String strText) {
        idialer_MediumText mediumText = new idialer_MediumText(
            getContext());
        mediumText.setTextColor(Color.WHITE);
        mediumText.setAlpha(0.8f);
        mediumText.setText(strText);
        mediumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        return mediumText;
    }

    public void setListener(CallActions listener) {
        slideView.setListener(listener);
    }
}
