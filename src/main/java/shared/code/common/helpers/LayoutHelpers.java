/*
 * Holds two static helpers: one builds RelativeLayout params carrying a single rule, the other
 * scales an int by a ratio and adds an offset.
 */
package shared.code.common.helpers;

import android.widget.RelativeLayout;

public class LayoutHelpers {

    public static RelativeLayout.LayoutParams layoutParamsWithRule(int width, int height, int verb) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb);
        return params;
    }

    public static int mulDivAdd(int value, int multiplier, int divisor, int offset) {
        // The product is formed before the division, so integer division truncates only once:
        // mulDivAdd(7, 3, 2, 1) gives 21 / 2 + 1 = 11.
        return value * multiplier / divisor + offset;
    }
}
