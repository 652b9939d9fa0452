/*
 * Lays out the in-call screen on top of BaseCallView: contact photo in the middle, name and timer
 * near the top, and at the bottom an answer panel, a row of call actions, an end-call button and a
 * hidden dial pad, all sized from the screen width. The screen registers itself as listener of the
 * answer panel, action row, dial pad and end button, so swipes, action taps and keypad presses all
 * come back here. setControlsVisible switches between showing the answer panel and showing the
 * actions with the end button. Commands go to callManager when it exists; otherwise they are sent
 * as call states through AppUtils.sendCallCommand.
 */
package app.ui.slider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telecom.Call;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.a.a.a.sound.CallAudioController;
import app.call.ui.BaseCallView;
import app.call.ui.CallActions;
import app.call.ui.NameListener;
import app.call.ui.StateListener;
import common.util.AppUtils;
import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_BoldText;
import colorscreen.OS15.dialer.theme.i15_custom.idialer_MediumText;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import shared.code.common.helpers.LayoutHelpers;

public class InCallView extends BaseCallView implements CallActions,
    View.OnClickListener, StateListener, NameListener {

    public AnswerSwipePanel addCallView;

    public CallActionsView modeView;

    public DialPadView padView;
    
    public ImageView endCallButton;

    public InCallView(Context context) {
        super(context);

        View divider = new View(getContext());
        divider.setId(121212);
        RelativeLayout.LayoutParams lyDivider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lyDivider.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(divider, lyDivider);

        photo = new RoundedImageView(getContext());
        photo.setOval(true);
        photo.setCornerRadius(10);
        photo.setBorderWidth(5f);
        photo.setBorderColor(Color.BLACK);
        // The photo is five twelfths of the screen width, 450 px on a 1080 px screen, and sits in
        // the exact centre.
        int photoSize = (getResources().getDisplayMetrics().widthPixels * 5) / 12;
        RelativeLayout.LayoutParams lyPhoto = LayoutHelpers.layoutParamsWithRule(photoSize, photoSize, RelativeLayout.CENTER_IN_PARENT);
        addView(photo, lyPhoto);

        nameText = new idialer_BoldText(getContext());
        // The id gives the timer's BELOW rule an anchor; without it the timer could not be placed
        // under the name.
        nameText.setId(6426);
        nameText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/sfpro.OTF"));
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        RelativeLayout.LayoutParams lyNameText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyNameText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lyNameText.setMargins(0, AppUtils.dp(70, getContext()), 0, 0);
        addView(nameText, lyNameText);

        timeText = new idialer_MediumText(getContext());
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        timeText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lyTimeText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyTimeText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lyTimeText.addRule(RelativeLayout.BELOW, nameText.getId());
        addView(timeText, lyTimeText);

        addCallView = new AnswerSwipePanel(getContext());
        addCallView.setVisibility(View.GONE);
        addCallView.setListener(this);
        // One column is 16.7% of the screen width: on a 1080 px screen that is 180 px, so the
        // answer panel is 540 px tall and sits 45 px above the bottom.
        int columnHeight = (int) (((16.7d * getResources()
                                               .getDisplayMetrics().widthPixels) / 100));
        RelativeLayout.LayoutParams lyAddCallView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                columnHeight * 3);
        lyAddCallView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyAddCallView.setMargins(0, 0, 0, columnHeight / 4);
        addView(addCallView, lyAddCallView);

        modeView = new CallActionsView(getContext());
        modeView.setVisibility(View.GONE);
        modeView.setModeListener(this);
        RelativeLayout.LayoutParams lyModeView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyModeView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // On that screen the end button spans 225 to 405 px above the bottom (5/4 to 9/4 columns),
        // so the action row, starting at 5/2 columns or 450 px, clears it.
        lyModeView.setMargins(0, 0, 0, 5 * columnHeight / 2);
        addView(modeView, lyModeView);

        padView = new DialPadView(getContext());
        padView.setVisibility(View.GONE);
        padView.setItfPadResult(this);
        RelativeLayout.LayoutParams lyPadView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyPadView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The dial pad is added after the action row, so when shown it is drawn over it.
        addView(padView, lyPadView);

        endCallButton = new ImageView(getContext());
        endCallButton.setVisibility(View.GONE);
        endCallButton.setId(125244);
        // In the shown code only the end button registers this click listener, so onClick hangs up
        // the same way onDismiss does.
        endCallButton.setOnClickListener(this);
        
        endCallButton.setImageResource(R.drawable.ic_end_call);
        
        RelativeLayout.LayoutParams lyEndCall = new RelativeLayout.LayoutParams(columnHeight, columnHeight);
        lyEndCall.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lyEndCall.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyEndCall.setMargins(0, 0, 0, 5 * columnHeight / 4);
        addView(endCallButton, lyEndCall);
    }

    @Override
    public void onDismiss() {
        // Without a call manager the state goes through sendCallCommand; this class uses
        // STATE_DISCONNECTED for hanging up and STATE_ACTIVE for answering.
        if (callManager == null) {
            AppUtils.sendCallCommand(getContext(), Call.STATE_DISCONNECTED);
        } else {
            callManager.hangUp();
        }
    }

    @Override
    public void onCallAction(int actionId) {
        // Action ids are 22 dial pad, 21 mute, 23 speaker, 24 hold, 26 video screen and 25 more;
        // any other id does nothing.
        if (actionId == 22) {
            padView.setVisibility(View.VISIBLE);
            padView.startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_up));
        }

        else if (actionId == 21) {
            // The icon is chosen from the state before the toggle, so it shows the state after it:
            // an unmuted microphone gets the pressed icon and then becomes muted.
            if (!audioManager.isMicrophoneMute()) {
                modeView.muteIcon
                .setImageResource(R.drawable.ic_muted_press);
            } else {
                modeView.muteIcon
                .setImageResource(R.drawable.ic_muted);
            }
            CallAudioController.getInstance().toggleMute(audioManager);
        }

        else if (actionId == 23) {
            // Same pattern as mute: the speaker icon is set for the state the toggle is about to
            // produce.
            if (!audioManager.isSpeakerphoneOn()) {
                modeView.speakerIcon
                .setImageResource(R.drawable.ic_volume_press);
            } else {
                modeView.speakerIcon
                .setImageResource(R.drawable.ic_volume);
            }
            CallAudioController.getInstance().toggleSpeaker(audioManager);
        }

        else if (actionId == 24) {
            if (callManager != null) {
                // Unlike mute and speaker, hold toggles first and then reads onHold, so the icon
                // follows the new state. With no callManager the tap is ignored.
                callManager.toggleHold();
                if (!callManager.onHold) {
                    modeView.holdIcon
                    .setImageResource(R.drawable.ic_hold_galaxy);
                } else {
                    modeView.holdIcon
                    .setImageResource(R.drawable.ic_hold_galaxy_press);
                }
            }
        }

        else if (actionId == 26) {
            getContext().startActivity(new Intent(getContext(), i15_VideoActivity.class));
        }

        else if (actionId == 25) {
            // This goes through the inherited listener, which must be non-null here, as it must be
            // in onQuickReply.
            listener.onMore();
        }
    }

    @Override
    public void onSlideComplete() {
        if (callManager == null) {
            AppUtils.sendCallCommand(getContext(), Call.STATE_ACTIVE);
        } else {
            callManager.answer();
        }
    }

    @Override
    public void onQuickReply(String result) {
        // Every dial pad key, whether digit, '*' or '#', arrives here and is passed to
        // listener.onDecline as that key's string.
        listener.onDecline(result);
    }

    @Override
    public void setControlsVisible(boolean show) {
        // true shows only the answer panel; false hides it and shows the end button and action row
        // instead.
        addCallView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        
        endCallButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        
        modeView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (callManager == null) {
            AppUtils.sendCallCommand(getContext(), Call.STATE_DISCONNECTED);
        } else {
            callManager.hangUp();
        }
    }
}
