package app.workers;

import android.app.Activity;
import android.content.Intent;

import colorscreen.OS15.dialer.theme.i15_more.i15_MainActivity;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

/**
 * After the review-info request, this launches the review flow and attaches the shared no-op
 * listener to its result.
 */
public final class ReviewFlowListener implements d.c.b.c.a.g.a_2 {
    public final i15_MainActivity activity;
    public final d.c.b.c.a.e.f_2 reviewManager;

    public ReviewFlowListener(i15_MainActivity i15_mainactivity, d.c.b.c.a.e.f_2 reviewManager) {
        this.activity = i15_mainactivity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void a(d.c.b.c.a.g.r task) {
        Activity activity2 = this.activity;
        d.c.b.c.a.e.f_2 manager = this.reviewManager;
        Objects.requireNonNull(activity2);
        // A failed request is ignored, and no flow starts.
        if (task.c()) {
            ReviewInfo info = (ReviewInfo) task.b();
            Objects.requireNonNull(manager);
            d.c.b.c.a.g.r flowTask;
            // When info.c() is true, no screen opens. A task already completed with null is used
            // instead.
            if (info.c()) {
                flowTask = new d.c.b.c.a.g.r<>();
                flowTask.e(null);
            } else {
                Intent intent = new Intent(activity2, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.b());
                // The activity's system UI flags go along so the wrapper window uses the same
                // flags.
                intent.putExtra("window_flags", activity2.getWindow().getDecorView().getWindowSystemUiVisibility());
                d.c.b.c.a.g.n completionSource = new d.c.b.c.a.g.n();
                intent.putExtra("result_receiver", new d.c.b.c.a.e.e_2(manager.b, completionSource));
                activity2.startActivity(intent);
                flowTask = completionSource.a;
            }
            flowTask.a(EmptyReviewListener.INSTANCE);
        }
    }
}
