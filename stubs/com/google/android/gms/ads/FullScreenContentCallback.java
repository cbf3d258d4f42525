// Stand-in for Google Mobile Ads, an ad service that is not had here: every load fills with a
// stand-in ad on the main thread, and a shown ad is closed at once.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
