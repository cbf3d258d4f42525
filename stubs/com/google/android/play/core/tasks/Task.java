// Stand-in for Play Core in-app review, an app-store service that is not had here. It answers as a
// device without the Play Store does: every review task completes unsuccessfully, on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return false;
    }

    public ResultT getResult() {
        throw new IllegalStateException("The review task failed: no Play Store here.");
    }
}
