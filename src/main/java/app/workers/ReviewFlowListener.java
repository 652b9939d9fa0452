/*
 * Completion listener for a Play Core review-info request. On success it launches the in-app
 * review flow on i15_MainActivity with the returned ReviewInfo and attaches the shared
 * EmptyReviewListener to that flow. A failed task does nothing.
 */
package app.workers;

import android.app.Activity;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.Objects;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final i15_MainActivity activity;
    public final ReviewManager reviewManager;

    public ReviewFlowListener(i15_MainActivity i15_mainactivity, ReviewManager reviewManager) {
        this.activity = i15_mainactivity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Activity activity2 = this.activity;
        ReviewManager manager = this.reviewManager;
        // A null activity throws NullPointerException before the task is even checked.
        Objects.requireNonNull(activity2);
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, because on a failed task it throws.
            ReviewInfo info = task.getResult();
            Objects.requireNonNull(manager);
            Task<Void> flowTask = manager.launchReviewFlow(activity2, info);
            flowTask.addOnCompleteListener(EmptyReviewListener.INSTANCE);
        }
    }
}
