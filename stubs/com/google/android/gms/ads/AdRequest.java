// Stand-in for Google Mobile Ads, an ad service that is not had here: every load fills with a
// stand-in ad on the main thread, and a shown ad is closed at once.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
