/*
 * A TextView with the sfpro font from the app's assets, usable from XML or from code through its
 * two constructors; each instance loads its own Typeface from the asset.
 */
package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class idialer_MediumText extends TextView {

    public idialer_MediumText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/sfpro.OTF"));
    }

    public idialer_MediumText(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/sfpro.OTF"));
    }
}
