package colorscreen.OS15.dialer.theme.i15_custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView using the sfpro asset font in bold, whether made in code or inflated from XML.
 */
public class idialer_BoldText extends TextView {

    public idialer_BoldText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/sfpro.OTF"), Typeface.BOLD);
    }

    public idialer_BoldText(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/sfpro.OTF"), Typeface.BOLD);
    }
}
