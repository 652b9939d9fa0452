/*
 * Gives the current wall-clock time in milliseconds since the epoch.
 */
package common.helpers;

public class CommonHelpers {

    public static long now() {
        return System.currentTimeMillis();
    }
}
