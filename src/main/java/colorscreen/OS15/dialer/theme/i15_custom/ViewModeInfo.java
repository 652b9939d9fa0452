package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.fragment.ContactInfoFragment;

import colorscreen.OS15.dialer.theme.R;

import common.util.AppUtils;

/**
 * The row of action buttons under a contact's name: message (id 1) and call (id 2).
 */
public class ViewModeInfo extends LinearLayout implements View.OnClickListener {
    public ModeListener modeListener;

    public ViewModeInfo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.HORIZONTAL);
        createButton(1, R.drawable.ic_message_small, getContext().getString(R.string.message));
        createButton(2, R.drawable.ic_call_small, getContext().getString(R.string.call));
    }

    public final void createButton(int viewId, int iconId, String text) {
        // Each button takes an equal share of the row, e.g. 1080 px gives 27 px margins and 40 px
        // icon padding.
        int margin = getResources().getDisplayMetrics().widthPixels / 40;
        LinearLayout button = new LinearLayout(getContext());
        button.setId(viewId);
        button.setOnClickListener(this);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(margin / 2.0f);
        background.setColor(AppUtils.isDarkMode(getContext()) ? Color.parseColor("#1C1C1E") : Color.WHITE);
        button.setBackground(background);
        LayoutParams buttonParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        buttonParams.setMargins(margin / 2, 0, margin / 2, 0);
        addView(button, buttonParams);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconId);
        icon.setColorFilter(getContext().getColor(R.color.c_selected));
        int iconSize = margin * 3;
        icon.setPadding(margin / 2, margin, margin / 2, 0);
        button.addView(icon, new LayoutParams(iconSize, iconSize));

        idialer_MediumText label = new idialer_MediumText(getContext());
        label.setText(text);
        label.setTextColor(getContext().getColor(R.color.c_selected));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        label.setPadding(0, 0, 0, margin / 2);
        button.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The message button messages the contact and the call button calls it, through the card's
     * messageContact.
     */
    @Override
    public void onClick(View v) {
        // The listener must be a ContactInfoFragment; any other implementation makes this cast
        // throw ClassCastException.
        if (this.modeListener != null) {
            ((ContactInfoFragment) this.modeListener).messageContact(v.getId() == 1);
        }
    }

    public void setModeInfoResult(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Declares no methods. Button taps reach the fragment through the cast in onClick.
     */
    public interface ModeListener {
    }
}
