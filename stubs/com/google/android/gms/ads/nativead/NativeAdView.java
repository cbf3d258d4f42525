// Stand-in for Google Mobile Ads, an ad service that is not had here: every load fills with a
// stand-in ad on the main thread, and a shown ad is closed at once.
// A native ad is a plain view labelled "Ad".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NativeAdView extends TextView {
    public NativeAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setNativeAd(NativeAd ad) {
        setText("Ad");
    }
}
