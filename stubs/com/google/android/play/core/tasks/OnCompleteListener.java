// Stand-in for Play Core in-app review, an app-store service that is not had here. It answers as a
// device without the Play Store does: every review task completes unsuccessfully, on the main thread.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
