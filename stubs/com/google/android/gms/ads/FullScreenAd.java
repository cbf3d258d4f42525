// Stand-in for Google Mobile Ads, an ad service that is not had here: every load fills with a
// stand-in ad on the main thread, and a shown ad is closed at once.
// The stand-in's own base of its full-screen ads: shown, one reports shown, runs what the user
// earns, then reports dismissed, each on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable earned) {
        later(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            earned.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
