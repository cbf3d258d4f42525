// Stand-in for Play Core in-app review, an app-store service that is not had here. It answers as a
// device without the Play Store does: every review task completes unsuccessfully, on the main thread.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>();
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>();
    }
}
