/*
 * Builds the incoming and in-call screen in code and switches it between a ringing layout and an
 * in-call layout. Every size derives from the screen width. An invisible square separator centred
 * in the view anchors everything: name and time sit above it, and the slider, remind and message
 * buttons, end button and control rows sit below. setControlsVisible, driven by updateState, swaps
 * the slider and side buttons for the end button and control panel. onCallAction reacts to control
 * ids, and handleReply leaves the reply pad. Answering and hanging up go through callManager when
 * it is set, otherwise through AppUtils.sendCallCommand.
 */
package app.call.ui.answer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telecom.Call;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.call.ui.BaseCallView;
import app.call.ui.CallActions;
import app.call.ui.StateListener;
import app.ui.incall.CallButtonsView;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import common.util.AppUtils;
import c.a.a.a.sound.CallAudioController;

public class IncomingCallView extends BaseCallView implements View.OnClickListener, ReplyPadView.PadResult, StateListener, CallActions {
    public SlideToAnswerView slideToAnswer;
    public LinearLayout remindLayout;
    public LinearLayout messageLayout;
    public ReplyPadView replyPanel;
    public ImageView endButton;
    public CallButtonsView controlPanel;

    public IncomingCallView(Context context) {
        super(context);
        // Worked sizes for a 1080 px wide screen: buttonSize 216, buttonPadding 1080 × 7.2 / 100 =
        // 77.76 → 77, smallSize 46.44 → 46.
        int buttonSize = getResources().getDisplayMetrics().widthPixels / 5;
        int buttonPadding = (int) ((getResources().getDisplayMetrics().widthPixels * 7.2f) / 100);
        int smallSize = (int) ((getResources().getDisplayMetrics().widthPixels * 4.3f) / 100);

        View separator = new View(getContext());
        // A fixed id is needed so the BELOW and ABOVE rules of the other children can refer to the
        // separator.
        separator.setId(1993);
        LayoutParams separatorParams = new LayoutParams(smallSize, smallSize);
        separatorParams.addRule(CENTER_IN_PARENT);
        addView(separator, separatorParams);

        slideToAnswer = new SlideToAnswerView(getContext());
        // Shown only by setControlsVisible(true), the ringing layout.
        slideToAnswer.setVisibility(GONE);
        slideToAnswer.setListener(this);
        LayoutParams swipeParams = new LayoutParams(LayoutParams.MATCH_PARENT, buttonSize);
        swipeParams.addRule(BELOW, separator.getId());
        // The top margin of 2 × buttonSize + 2 × smallSize (524 px at width 1080) matches
        // endButton's, so slider and end button share one row and setControlsVisible never shows
        // both.
        swipeParams.setMargins(buttonPadding * 2,
                (buttonSize * 2) + (smallSize * 2), buttonPadding * 2, 0);
        addView(slideToAnswer, swipeParams);

        remindLayout = new LinearLayout(getContext());
        remindLayout.setVisibility(GONE);
        remindLayout.setOnClickListener(this);
        remindLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        remindLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams reminderParams = new LayoutParams(buttonSize, LayoutParams.WRAP_CONTENT);
        reminderParams.addRule(BELOW, separator.getId());
        // At width 1080 the top margin is 216 + 46 × 4.5 − 154 = 269 px below the separator, which
        // puts the remind and message row above the slider at 524.
        reminderParams.setMargins(buttonPadding * 2, (int) (buttonSize + (smallSize * 4.5) - (buttonPadding * 2)), 0, 0);
        addView(remindLayout, reminderParams);

        ImageView reminderIcon = new ImageView(getContext());
        reminderIcon.setImageResource(R.drawable.ic_clock);
        // At width 1080 the icon is 50 px wide and buttonPadding, 77 px, tall.
        int iconSize = (int) (smallSize * 1.1f);
        remindLayout.addView(reminderIcon, new LinearLayout.LayoutParams(iconSize, buttonPadding));

        TextView reminderText = new idialer_MediumText(getContext());
        reminderText.setTextColor(Color.WHITE);
        reminderText.setSingleLine();
        reminderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        reminderText.setText(getResources().getString(R.string.reminds_me));
        remindLayout.addView(reminderText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageLayout = new LinearLayout(getContext());
        messageLayout.setVisibility(GONE);
        messageLayout.setOnClickListener(this);
        messageLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams messageParams = new LayoutParams(buttonSize, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(BELOW, separator.getId());
        // Mirrors remindLayout at the right edge, with the same top margin.
        messageParams.addRule(ALIGN_PARENT_RIGHT);
        messageParams.setMargins(0, (int) (buttonSize + (smallSize * 4.5) - (buttonPadding * 2)), buttonPadding * 2, 0);
        addView(messageLayout, messageParams);

        ImageView messageIcon = new ImageView(getContext());
        messageIcon.setImageResource(R.drawable.ic_message);
        messageLayout.addView(messageIcon, new LinearLayout.LayoutParams(iconSize, buttonPadding));

        TextView messageText = new idialer_MediumText(getContext());
        messageText.setTextColor(Color.WHITE);
        messageText.setSingleLine();
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        messageText.setText(getResources().getString(R.string.message));
        messageLayout.addView(messageText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The reply panel fills the whole view. It and the control panel start GONE and are
        // swapped by onCallAction(22) and handleReply.
        replyPanel = new ReplyPadView(getContext());
        replyPanel.setVisibility(GONE);
        replyPanel.setPadResult(this);
        // Added after the slider and side buttons, so it draws over them; endButton and
        // controlPanel are added later and draw over it.
        addView(replyPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        endButton = new ImageView(getContext());
        endButton.setVisibility(GONE);
        endButton.setOnClickListener(this);
        endButton.setImageResource(R.drawable.ic_end_call);
        LayoutParams endButtonParams = new LayoutParams(buttonSize, buttonSize);
        endButtonParams.addRule(BELOW, separator.getId());
        endButtonParams.addRule(CENTER_HORIZONTAL);
        // Same row as the slider, see the slider's margin.
        endButtonParams.setMargins(0, (buttonSize * 2) + (smallSize * 2), 0, 0);
        addView(endButton, endButtonParams);

        // The two button rows start just above the separator, so the lower row ends clear of
        // endButton.
        controlPanel = new CallButtonsView(getContext());
        controlPanel.setVisibility(GONE);
        controlPanel.setModeCallResult(this);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(BELOW, separator.getId());
        // At width 1080 this is 46 − 216 = −170 px.
        controlParams.setMargins(0, smallSize - buttonSize, 0, 0);
        addView(controlPanel, controlParams);

        RelativeLayout textLayout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ABOVE, separator.getId());
        // Fills the area above the separator except a bottom strip of 2 × buttonSize + smallSize
        // (478 px at width 1080), which leaves room for the upward-shifted control rows.
        layoutParams.setMargins(0, 0, 0, buttonSize * 2 + smallSize);
        addView(textLayout, layoutParams);

        View placeholder = new View(getContext());
        // A centred strip of height smallSize: timeText hangs below it and nameText sits on top of
        // timeText, so the two texts straddle the vertical middle of the text area.
        placeholder.setId(123456);
        LayoutParams placeholderParams = new LayoutParams(LayoutParams.MATCH_PARENT, smallSize);
        placeholderParams.addRule(CENTER_VERTICAL);
        textLayout.addView(placeholder, placeholderParams);

        timeText = new idialer_MediumText(getContext());
        // The ids let photo and nameText anchor to timeText inside textLayout.
        timeText.setId(121214);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER_HORIZONTAL);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        LayoutParams timeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeParams.addRule(BELOW, placeholder.getId());
        timeParams.setMargins(smallSize, 0, smallSize, 0);
        textLayout.addView(timeText, timeParams);

        photo = new RoundedImageView(getContext());
        photo.setOval(true);
        // Default image; BaseCallView.setName hides it, and CallInfoHandler shows it again only
        // after loading a contact photo.
        photo.setImageResource(R.drawable.app_icon);
        photo.setId(12485);
        // 0.9 × buttonSize, so 194 px at width 1080.
        int photoSize = (int) (buttonSize * 0.9);
        LayoutParams photoParams = new LayoutParams(photoSize, photoSize);
        photoParams.addRule(ALIGN_BOTTOM, timeText.getId());
        photoParams.addRule(ALIGN_PARENT_RIGHT);
        // The photo's bottom aligns with timeText's bottom at the right edge, raised by smallSize
        // / 3 (15 px at width 1080).
        photoParams.setMargins(0, 0, smallSize, smallSize / 3);
        textLayout.addView(photo, photoParams);

        nameText = new idialer_BoldText(getContext());
        nameText.setTextColor(Color.WHITE);
        nameText.setSingleLine();
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
        nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(ABOVE, timeText.getId());
        nameParams.addRule(LEFT_OF, photo.getId());
        nameParams.setMargins(smallSize, 0, smallSize, 0);
        textLayout.addView(nameText, nameParams);
    }

    @Override
    public void onCallAction(int actionId) {
        // Id 22 swaps the control panel for the reply pad with zoom animations; handleReply(true)
        // reverses it.
        if (actionId == 22) {
            controlPanel.setVisibility(GONE);
            replyPanel.setVisibility(VISIBLE);
            controlPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out));
            replyPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
        } else if (actionId == 21) {
            // The icon is set from the state read before toggling, so it shows the state the
            // toggle is about to produce: an unmuted mic gets the highlighted icon. audioManager
            // must be assigned before ids 21 and 23 arrive.
            if (!audioManager.isMicrophoneMute()) {
                controlPanel.muteIcon.setBackgroundResource(R.drawable.bg_while);
                controlPanel.muteIcon.setColorFilter(Color.BLACK);
            } else {
                controlPanel.muteIcon.clearColorFilter();
                controlPanel.muteIcon.setBackground(AppUtils.getDefaultButtonBackground(controlPanel.getContext()));
            }
            CallAudioController.getInstance().toggleMute(audioManager);
        } else if (actionId == 23) {
            // Same pattern as mute: the highlight matches the speaker state after the toggle
            // below.
            if (!audioManager.isSpeakerphoneOn()) {
                controlPanel.speakerIcon.setBackgroundResource(R.drawable.bg_while);
                controlPanel.speakerIcon.setColorFilter(Color.BLACK);
            } else {
                controlPanel.speakerIcon.clearColorFilter();
                controlPanel.speakerIcon.setBackground(AppUtils.getDefaultButtonBackground(controlPanel.getContext()));
            }
            CallAudioController.getInstance().toggleSpeaker(audioManager);
        } else if (actionId == 24) {
            // Without a callManager, id 24 does nothing.
            if (callManager != null) {
                callManager.toggleHold();
                // Unlike mute and speaker, hold is toggled first and the icon then follows the new
                // onHold value.
                if (callManager.onHold) {
                    controlPanel.holdIcon.setBackgroundResource(R.drawable.bg_while);
                    controlPanel.holdIcon.setColorFilter(Color.BLACK);
                } else {
                    controlPanel.holdIcon.clearColorFilter();
                    controlPanel.holdIcon.setBackground(AppUtils.getDefaultButtonBackground(controlPanel.getContext()));
                }
            }
        } else if (actionId == 26) {
            getContext().startActivity(new Intent(getContext(), i15_VideoActivity.class));
        } else if (actionId == 25) {
            // Id 25 requires listener to be set; ids not listed are ignored.
            listener.onMore();
        }
    }


    @Override
    public void onSlideComplete() {
        // Without a CallManager, answering falls back to sendCallCommand with STATE_ACTIVE.
        if (callManager != null) {
            // Called from SlideToAnswerView's animation once the handle reaches the end of the
            // track.
            callManager.answer();
        } else {
            AppUtils.sendCallCommand(getContext(), Call.STATE_ACTIVE);
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // true gives the ringing layout (slider, remind, message) and false the in-call layout
        // (end button, control panel); either way the reply pad is closed.
        slideToAnswer.setVisibility(visible ? VISIBLE : GONE);
        endButton.setVisibility(visible ? GONE : VISIBLE);
        remindLayout.setVisibility(visible ? VISIBLE : GONE);
        messageLayout.setVisibility(visible ? VISIBLE : GONE);
        controlPanel.setVisibility(visible ? GONE : VISIBLE);
        replyPanel.setVisibility(GONE);
    }

    /**
     * true returns from the reply pad to the controls; false sends the key to the listener as a
     * DTMF tone, which requires listener to be set.
     */
    public void handleReply(boolean hide, String key) {
        if (hide) {
            // Mirror of onCallAction(22): the control panel zooms in and the reply pad zooms out.
            controlPanel.setVisibility(VISIBLE);
            replyPanel.setVisibility(GONE);
            controlPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
            replyPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out));
        } else {
            listener.onDecline(key);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == endButton) {
            if (callManager != null) {
                // Ends the call through callManager when one is set.
                callManager.hangUp();
            } else {
                // Without a CallManager, ending falls back to sendCallCommand with
                // STATE_DISCONNECTED.
                AppUtils.sendCallCommand(getContext(), Call.STATE_DISCONNECTED);
            }
        }
    }
}
