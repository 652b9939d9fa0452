/*
 * A TextView that applies the thin display font from the app's assets, loading a new Typeface from
 * that asset each time one is constructed.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class idialer_Lighttext extends TextView {
    public idialer_Lighttext(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/SF-UI-Display-Thin.otf"));
    }
}
