/*
 * Lays out the in-call screen and routes its controls to the call. A one-pixel view at the
 * vertical center anchors the layout: the action buttons hang below it, the dial pad sits above
 * it, and the end-call button sits below the buttons, while the name, time and round photo sit
 * near the top. End-button clicks, action ids, swipe results and dial pad presses all arrive in
 * the listener methods here. These act through the inherited callManager, audioManager and
 * listener, or send a call command through AppUtils when callManager is null.
 */
package app.ui.incall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telecom.Call;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.call.ui.BaseCallView;
import app.call.ui.CallActions;
import app.call.ui.NameListener;
import app.call.ui.StateListener;

import common.util.AppUtils;

import c.a.a.a.sound.CallAudioController;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

import com.makeramen.roundedimageview.RoundedImageView;

public class InCallView extends BaseCallView implements StateListener, View.OnClickListener, CallActions, NameListener {
    public CallButtonsView slider;

    public DialPadView padView;
    public ImageView endButton;
    public SwipeCallView addCallView;


    public InCallView(Context c) {
        super(c);
        // An empty anchor view one pixel high at the vertical center. Its id only serves the BELOW
        // and ABOVE rules of the slider and the dial pad.
        View fake = new View(getContext());
        fake.setId(123321);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(fake, params);

        slider = new CallButtonsView(getContext());
        slider.setId(9826);
        slider.setModeCallResult(InCallView.this);
        params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, fake.getId());
        addView(slider, params);

        nameText = new idialer_BoldText(getContext());
        nameText.setId(6426);
        nameText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/sfpro.OTF"));
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30F);
        params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, AppUtils.dp(70,getContext()), 0, 0);
        addView(nameText, params);

        timeText = new idialer_MediumText(getContext());
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
        timeText.setTextColor(Color.WHITE);
        params = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,nameText.getId());
        addView(timeText, params);
        photo = new RoundedImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setCornerRadius(10);
        photo.setBorderWidth(5f);
        photo.setBorderColor(Color.WHITE);
        photo.setOval(true);

        // The photo is a square 38.6% of the screen width, for example 416 px on a 1080 px wide
        // screen, cropped to a white-bordered oval below the name.
        int widthSize =(int) (getResources().getDisplayMetrics().widthPixels * 38.6 / 100);
        params = shared.code.common.helpers.LayoutHelpers.layoutParamsWithRule(widthSize, widthSize, RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,nameText.getId());
        params.setMargins(0,AppUtils.dp(35,getContext()),0,0);
        addView(photo, params);

        LinearLayout padParent = new LinearLayout(getContext());
        params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, fake.getId());
        // The pad's bottom is pulled below the center line by four times 7.2% of the screen width.
        // For example, 1080 * 7.2 * 4 / 100 = 311.04, so 311 px, which lets the pad overlap the
        // upper part of the slider area.
        int padOffset =(int) (getResources().getDisplayMetrics().widthPixels * 7.2 * 4 / 100);
        params.setMargins(0, 0, 0, -padOffset);
        addView(padParent, params);

        padView = new DialPadView(getContext());
        // Starts INVISIBLE rather than GONE, so it keeps its place in the layout; onCallAction
        // with id 22 shows and hides it.
        padView.setVisibility(View.INVISIBLE);
        padView.setPadListener(this);
        padParent.addView(padView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        endButton = new ImageView(getContext());
        endButton.setImageResource(R.drawable.ic_end_call_galaxy);
        endButton.setOnClickListener(this);
        // The end button is 16.7% of the screen width wide (180 px on a 1080 px wide screen) and
        // is placed below the slider with 40dp under it.
        int endButtonWidth = (int) (getResources().getDisplayMetrics().widthPixels * 16.7 / 100);
        params = new RelativeLayout.LayoutParams(endButtonWidth,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, slider.getId());
        params.setMargins(0, 0, 0, AppUtils.dp(40,getContext()));
        addView(endButton, params);

        addCallView = new SwipeCallView(getContext());
        addCallView.setListener(this);
        // The swipe view covers the bottom half of the screen height, anchored to the bottom edge.
        int croppedHeight = getResources().getDisplayMetrics().heightPixels / 2;
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                croppedHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(addCallView, params);
    }


    @Override
    public void onClick(View v) {
        if (callManager == null) {
            // STATE_DISCONNECTED is the same state onDismiss sends when there is no call manager.
            AppUtils.sendCallCommand(getContext(), Call.STATE_DISCONNECTED);
        } else {
            callManager.hangUp();
        }
    }

    @Override
    public void onCallAction(int id) {
        // These ids match the ones CallActionsView gives its buttons: 21 mute, 22 keypad, 23
        // speaker, 24 hold, 25 record and 26 the contact icon.
        if (id == 22) {
            // The compound assignment flips keypadShown and tests its new value, so one tap both
            // toggles the flag and picks the branch. A true value hides the slider's top row.
            if (slider.keypadShown ^= true) {
                slider.topRow.setVisibility(View.INVISIBLE);
                slider.topRow.startAnimation(AnimationUtils.loadAnimation(slider.getContext(), R.anim.fade_out));
            } else {
                slider.topRow.setVisibility(View.VISIBLE);
                slider.topRow.startAnimation(AnimationUtils.loadAnimation(slider.getContext(), R.anim.fade_in));
            }
            // While the pad is shown it takes the photo's place: the photo fades out as the pad
            // slides up, and the next tap reverses both.
            if (slider.keypadShown) {
                photo.setVisibility(View.INVISIBLE);
                photo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                padView.setVisibility(View.VISIBLE);
                padView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_up));
            } else {
                padView.setVisibility(View.INVISIBLE);
                padView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_down));
                photo.setVisibility(View.VISIBLE);
                photo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            }
        } else if (id == 21) {
            // The icon is chosen from the microphone state read before toggleMute runs, so the
            // pressed icon is set when the microphone was not yet muted.
            if (!audioManager.isMicrophoneMute()) {
                slider.muteIcon.setImageResource(R.drawable.ic_muted_press);
            } else {
                slider.muteIcon.setImageResource(R.drawable.ic_muted);
            }
            CallAudioController.getInstance().toggleMute(audioManager);
        } else if (id == 23) {
            // Same order as mute: the speaker icon follows the state read before toggleSpeaker.
            if (!audioManager.isSpeakerphoneOn()) {
                slider.speakerIcon.setImageResource(R.drawable.ic_volume_press);
            } else {
                slider.speakerIcon.setImageResource(R.drawable.ic_volume);
            }
            CallAudioController.getInstance().toggleSpeaker(audioManager);
        } else if (id == 24) {
            // Hold needs a call manager, and without one the tap does nothing. Unlike mute and
            // speaker, the icon here is set from onHold after toggleHold has run.
            if (callManager != null) {
                callManager.toggleHold();
                if (callManager.onHold) {
                    slider.holdIcon.setImageResource(R.drawable.ic_hold_galaxy_press);
                } else {
                    slider.holdIcon.setImageResource(R.drawable.ic_hold_galaxy);
                }
            }
        }else if (id == 26) {
            getContext().startActivity(new Intent(getContext(), i15_VideoActivity.class));
        }else if (id == 25) {
            listener.onMore();
        }
    }

    @Override
    public void onSlideComplete() {
        if (callManager == null) {
            // Completing the swipe answers the call, through callManager.answer or, without a call
            // manager, by sending STATE_ACTIVE.
            AppUtils.sendCallCommand(getContext(), Call.STATE_ACTIVE);
        } else {
            callManager.answer();
        }
    }

    @Override
    public void onQuickReply(String msg) {
        // Dial pad key strings such as "5" or "*" are passed to the listener's onDecline.
        listener.onDecline(msg);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // The swipe view and the end-call controls are never visible together: true shows the
        // swipe view and hides the end button and slider, and false does the opposite.
        addCallView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        endButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        slider.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        if (callManager == null) {
            AppUtils.sendCallCommand(getContext(), Call.STATE_DISCONNECTED);
        } else {
            callManager.hangUp();
        }
    }
}
