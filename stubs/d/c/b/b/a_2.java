// Stand-in for the in-app purchase (billing) check: it answers "not purchased". No billing library is
// linked; only a test's own call to setPurchased may change the answer.
package d.c.b.b;

import android.content.Context;

public class a_2 {
    private static boolean purchased = false;

    /** True when the user has bought the pro version. */
    public static boolean q(Context context) {
        return purchased;
    }

    /** For tests only: sets the answer of {@link #q(Context)}. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
