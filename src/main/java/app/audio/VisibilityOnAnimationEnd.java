/*
 * Animation listener that fixes a view's final visibility when its animation ends. It sets
 * INVISIBLE when hideOnEnd is true and VISIBLE otherwise. INVISIBLE keeps the view's layout space.
 * Start and repeat events are ignored.
 */
package app.audio;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityOnAnimationEnd implements Animation.AnimationListener {

    public final boolean hideOnEnd;
    public final View targetView;

    public VisibilityOnAnimationEnd(boolean hideOnEnd, View targetView) {
        this.hideOnEnd = hideOnEnd;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hideOnEnd)
            targetView.setVisibility(View.INVISIBLE);
        else
            targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
