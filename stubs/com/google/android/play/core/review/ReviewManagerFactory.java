// Stand-in for Play Core in-app review, an app-store service that is not had here. It answers as a
// device without the Play Store does: every review task completes unsuccessfully, on the main thread.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
