/*
 * Base for option dialogs: it inflates a shared layout with an option container, a cancel button
 * and a dimming overlay, animates them in, and turns any click into a result. Subclasses add rows
 * in onCreate after calling super, using addOption and addDivider, and receive the clicked view's
 * id in onOptionSelected. A result arrives only after the overlay's fade-out ends, after which the
 * overlay is hidden and the dialog cancelled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import common.util.AppUtils;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;

public abstract class BaseOptionsDialog extends Dialog implements View.OnClickListener {

    public LinearLayout dialogLayout;
    public View overlayView;
    public LinearLayout optionContainer;

    public BaseOptionsDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        // Must run before setContentView, which onCreate calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Receives the id of whatever was clicked, including the cancel button and overlay, so
     * implementations act only on ids they recognise.
     */
    public abstract void onOptionSelected(int id);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_dialog_ios);

        // optionContainer stays null until here, so addOption and addDivider work only after
        // super.onCreate.
        optionContainer = findViewById(R.id.ll_add);
        dialogLayout = findViewById(R.id.ll_dialog);

        View cancelBtn = findViewById(R.id.tv_cancel_dialog);
        cancelBtn.setOnClickListener(this);

        overlayView = findViewById(R.id.v_dialog);
        overlayView.setOnClickListener(this);

        AppUtils.playAnimation(dialogLayout, R.anim.show_dialog, false);
        AppUtils.playAnimation(overlayView, R.anim.fade_in, false);
    }

    @Override
    public void onClick(View view) {
        // Option rows, the cancel button and the overlay all share this listener.
        dismissWithResult(view.getId());
    }

    public void dismissWithResult(final int id) {
        AppUtils.playAnimation(dialogLayout, R.anim.hide_dialog, true);

        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The id is delivered before the overlay is hidden and the dialog cancelled.
                onOptionSelected(id);
                overlayView.setVisibility(View.GONE);
                cancel();
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });

        overlayView.startAnimation(fadeOut);
    }

    public void addOption(int id, String text, int color) {
        idialer_MediumText option = new idialer_MediumText(getContext());
        option.setGravity(Gravity.CENTER_HORIZONTAL);
        option.setId(id);
        option.setText(text);
        option.setTextColor(color);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        int padding = (int) getContext().getResources().getDimension(R.dimen._8dp);
        // Vertical padding only; width comes from MATCH_PARENT.
        option.setPadding(0, padding, 0, padding);
        option.setOnClickListener(this);
        optionContainer.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
        // A 1 px full-width line between options.
        optionContainer.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
