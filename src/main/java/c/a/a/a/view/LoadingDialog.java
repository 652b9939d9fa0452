/*
 * Shows a modal loading dialog with no title, whose image spins for as long as it is up. show
 * starts an endless two-second rotation, and cancel stops it.
 */
package c.a.a.a.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import colorscreen.OS15.dialer.theme.R;

public class LoadingDialog extends Dialog {

    public ImageView spinnerImage;
    public TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses do not close the dialog, so code must call cancel or dismiss.
        setCancelable(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Only cancel clears the spin. dismiss alone leaves the animation set.
        if (spinnerImage != null) spinnerImage.clearAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_dialog_loading);
        messageText = (TextView) findViewById(R.id.tv_dialog);
        spinnerImage = (ImageView) findViewById(R.id.im);
    }

    @Override
    public void show() {
        super.show();
        // On first display, onCreate sets the image during super.show, so this check normally
        // passes.
        if (spinnerImage != null) {
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation
                    .RELATIVE_TO_SELF, (float) 0.5);
            animation.setDuration((long) 2000);
            animation.setRepeatCount(Animation.INFINITE);
            spinnerImage.startAnimation(animation);
        }
    }
}
