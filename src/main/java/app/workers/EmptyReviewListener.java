package app.workers;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

/**
 * Shared completion listener for the review flow. It takes no action on the result.
 */
public final class EmptyReviewListener implements d.c.b.c.a.g.a_2 {
    public static final EmptyReviewListener INSTANCE = new EmptyReviewListener();

    @Override
    public final void a(d.c.b.c.a.g.r task) {
        // Reads the activity's static state; the value is not used.
        int state = i15_MainActivity.state;
    }
}
