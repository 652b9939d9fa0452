package app.workers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

/**
 * Shared completion listener for the review flow. It takes no action on the result.
 */
public final class EmptyReviewListener implements OnCompleteListener<Void> {
    public static final EmptyReviewListener INSTANCE = new EmptyReviewListener();

    @Override
    public final void onComplete(Task<Void> task) {
        // Reads the activity's static state; the value is not used.
        int state = i15_MainActivity.state;
    }
}
