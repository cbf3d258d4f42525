// Stand-in for Google Mobile Ads, an ad service that is not had here: every load fills with a
// stand-in ad on the main thread, and a shown ad is closed at once.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
