/*
 * A VideoView whose measured size is set from the incoming measure specs after VideoView's own
 * measurement, overwriting the aspect-ratio size that VideoView computes.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class idialer_FullScreenVideoView extends VideoView {
    public idialer_FullScreenVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
