/*
 * Builds a five-tab bottom bar in code: labels with ids 1–5 along the bottom and icons with ids
 * 6–10 above them, each one fifth of the screen wide and chained left to right by END_OF rules.
 * Tapping a label or its icon gives a mode from 1 to 5. A new mode is reported to the listener,
 * stored under "page" in the "preferences" shared preferences, and shown by recolouring that tab.
 * Labels must be built before icons because the icons anchor to label 1, and updateSelection needs
 * all ten views to exist.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;
import shared.code.common.helpers.LayoutHelpers;
import common.util.AppUtils;

public class ViewContactMode extends RelativeLayout implements View.OnClickListener {

    public idialer_MediumText favoritesLabel;
    public ImageView starIcon;
    public idialer_MediumText contactsLabel;
    public ImageView contactsIcon;
    /**
     * Optional. When set, it must be an i15_MainActivity, because onClick casts it to that type.
     */
    public BottomModeListener bottomModeListener;
    public idialer_MediumText keypadLabel;
    public ImageView keypadIcon;
    public idialer_MediumText styleLabel;
    public ImageView styleIcon;
    public idialer_MediumText settingLabel;
    public ImageView settingIcon;

    public ViewContactMode(Context context, AttributeSet attr) {
        super(context, attr);
        applyBackground();
        this.favoritesLabel = createLabel(1);
        this.styleLabel = createLabel(2);

        this.contactsLabel = createLabel(3);
        this.keypadLabel = createLabel(4);
        this.settingLabel = createLabel(5);


        this.starIcon = createIcon(6);
        this.styleIcon = createIcon(7);
        this.contactsIcon = createIcon(8);
        this.keypadIcon = createIcon(9);
        this.settingIcon = createIcon(10);

        // The initial highlight comes from AppUtils.getSelectedPage.
        updateSelection(AppUtils.getSelectedPage(getContext()));
    }

    /**
     * Runs only from the constructor, so a later theme change does not recolour the bar unless
     * this is called again.
     */
    public void applyBackground() {
        if (AppUtils.isDarkMode(getContext())) {
            setBackgroundColor(getContext().getColor(R.color.colorNavi_dark));
        } else {
            setBackgroundColor(getContext().getColor(R.color.colorNavi));
        }
    }

    public final idialer_MediumText createLabel(int viewId) {
        // On a 1,080 px wide screen each tab is 216 px, giving a top padding of 5 px and a bottom
        // padding of 21 px below.
        int layoutWidth = getResources().getDisplayMetrics().widthPixels / 5;
        idialer_MediumText label = new idialer_MediumText(getContext());
        label.setId(viewId);
        label.setOnClickListener(this);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setSingleLine();
        label.setPadding(0, layoutWidth / 40, 0, layoutWidth / 10);
        LayoutParams layoutParams = LayoutHelpers.layoutParamsWithRule(layoutWidth, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Label 1 has no END_OF rule, so it sits at the start. Each later label follows the id
        // before it, giving favorites, style, contacts, keypad, setting.
        if (viewId == 1) {
            label.setText(getContext().getString(R.string.favorites));
        } else if (viewId == 2) {
            label.setText(getContext().getString(R.string.style));
            layoutParams.addRule(RelativeLayout.END_OF, 1);
        } else if (viewId == 3) {
            label.setText(getContext().getString(R.string.contacts));
            layoutParams.addRule(RelativeLayout.END_OF, 2);
        } else if (viewId == 4) {
            label.setText(getContext().getString(R.string.keypad));
            layoutParams.addRule(RelativeLayout.END_OF, 3);
        } else if (viewId == 5) {
            label.setText(getContext().getString(R.string.setting));
            layoutParams.addRule(RelativeLayout.END_OF, 4);
        }
        addView(label, layoutParams);
        return label;
    }

    public final ImageView createIcon(int viewId) {
        int layoutWidth = getResources().getDisplayMetrics().widthPixels / 5;
        // On a 1,080 px screen: 216 / 14 = 15 px at the sides and 30 px at the top.
        int padding = layoutWidth / 14;
        ImageView icon = new ImageView(getContext());
        icon.setOnClickListener(this);
        icon.setPadding(padding, padding * 2, padding, 0);
        icon.setId(viewId);
        // A height of -1 is MATCH_PARENT. With the ABOVE rule, each icon fills the space between
        // the top of the bar and the top of label 1.
        LayoutParams layoutParams = new LayoutParams(layoutWidth, -1);
        // Needs favoritesLabel to be assigned already, which is why the constructor creates the
        // labels first.
        layoutParams.addRule(RelativeLayout.ABOVE, this.favoritesLabel.getId());
        // Icon ids are the label ids plus 5: 6 goes with favorites, 7 with style, 8 with contacts,
        // 9 with keypad, 10 with setting.
        switch (viewId) {
            case 6:
                icon.setImageResource(R.drawable.ic_star);
                break;
            case 7:
                icon.setImageResource(R.drawable.ic_style);
                layoutParams.addRule(RelativeLayout.END_OF, 6);
                break;
            case 8:
                icon.setImageResource(R.drawable.ic_people);
                layoutParams.addRule(RelativeLayout.END_OF, 7);
                break;
            case 9:
                icon.setImageResource(R.drawable.ic_key);
                layoutParams.addRule(RelativeLayout.END_OF, 8);
                break;
            case 10:
                icon.setImageResource(R.drawable.ic_setting);
                layoutParams.addRule(RelativeLayout.END_OF, 9);
                break;
        }
        addView(icon, layoutParams);
        return icon;
    }

    /**
     * Resets all ten views to the default colour, then highlights only the pair for newMode. Any
     * value outside 1–5, such as 0, leaves every tab unselected.
     */
    public final void updateSelection(int newMode) {
        int defaultColor = getContext().getColor(R.color.c_default);
        int selectedColor = getContext().getColor(R.color.c_selected);
        this.starIcon.setColorFilter(defaultColor);
        this.styleIcon.setColorFilter(defaultColor);
        this.contactsIcon.setColorFilter(defaultColor);
        this.keypadIcon.setColorFilter(defaultColor);
        this.settingIcon.setColorFilter(defaultColor);

        this.favoritesLabel.setTextColor(defaultColor);
        this.contactsLabel.setTextColor(defaultColor);
        this.styleLabel.setTextColor(defaultColor);
        this.keypadLabel.setTextColor(defaultColor);
        this.settingLabel.setTextColor(defaultColor);

        if (newMode == 1) {
            this.starIcon.setColorFilter(selectedColor);
            this.favoritesLabel.setTextColor(selectedColor);
        } else if (newMode == 2) {
            this.styleIcon.setColorFilter(selectedColor);
            this.styleLabel.setTextColor(selectedColor);
        } else if (newMode == 3) {
            this.contactsIcon.setColorFilter(selectedColor);
            this.contactsLabel.setTextColor(selectedColor);
        } else if (newMode == 4) {
            this.keypadIcon.setColorFilter(selectedColor);
            this.keypadLabel.setTextColor(selectedColor);
        } else if (newMode == 5) {
            this.settingIcon.setColorFilter(selectedColor);
            this.settingLabel.setTextColor(selectedColor);
        }
    }

    @Override
    public void onClick(View v) {
        int newMode = 0;
        // A label id and its icon id map to the same mode, so both act the same. For example,
        // tapping id 8 gives mode 3, contacts.
        switch (v.getId()) {
            case 1:
            case 6:
                newMode = 1;
                break;
            case 2:
            case 7:
                newMode = 2;
                break;
            case 3:
            case 8:
                newMode = 3;
                break;
            case 4:
            case 9:
                newMode = 4;
                break;
            case 5:
            case 10:
                newMode = 5;
                break;
        }
        // Tapping the tab that is already selected does nothing: no listener call, no write and no
        // recolour.
        if (newMode != AppUtils.getSelectedPage(getContext())) {
            if (this.bottomModeListener != null) {
                ((i15_MainActivity) this.bottomModeListener).selectTab(newMode);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("page", newMode).apply();
            updateSelection(newMode);
        }
    }

    public void setBottomMode(BottomModeListener bottomModeListener) {
        this.bottomModeListener = bottomModeListener;
    }

    /**
     * Has no methods. Tab changes reach the activity only through the cast in onClick.
     */
    public interface BottomModeListener {
    }
}
