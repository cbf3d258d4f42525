/*
 * Loads and shows Google Mobile Ads: one interstitial is held between draws, and banner and native
 * views are put into a frame the caller gives. The constructor starts the first interstitial load.
 * showInterWithChance takes the held ad out of the field before showing it and starts the next
 * load only after it is dismissed, so at most one interstitial is held at a time. Every entry
 * point checks the stored "premium" flag through TinyDB at call time.
 */
package com.ralvavo.keyboard.clipkey;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Random;
import java.util.function.Supplier;

/**
 * The app's ad helper. Nothing is loaded or shown for a premium user. An interstitial callback
 * always runs exactly once: at once when no ad shows, else when the shown ad is closed.
 */
public class Ads {
    /**
     * Ad unit ids passed to the SDK; each instance's interId picks one of the first two.
     */
    private static final String INTER_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String INTER_NO_VIDEO_ID = "ca-app-pub-0000000000000000/0000000002";
    private static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000003";
    private static final String NATIVE_ID = "ca-app-pub-0000000000000000/0000000004";

    private final Context context;
    private final TinyDB tinyDB;
    private final String interId;
    /**
     * Null until onAdLoaded runs, after a failed load, and from the moment an ad is shown until
     * the next load succeeds.
     */
    private InterstitialAd interstitialAd;

    public Ads(Context context) {
        this(context, false);
    }

    /**
     * noVideo: this helper's interstitials come from the no-video ad unit.
     */
    public Ads(Context context, boolean noVideo) {
        this.context = context;
        tinyDB = new TinyDB(context);
        interId = noVideo ? INTER_NO_VIDEO_ID : INTER_ID;
        // The load is asynchronous, so a showInterWithChance right after construction finds no ad
        // and runs its callback at once.
        loadInter();
    }

    private void loadInter() {
        if (tinyDB.getBoolean("premium")) return;
        InterstitialAd.load(context, interId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Shows the interstitial on a one-in-chance draw.
     */
    public void showInterWithChance(int chance, Supplier<Void> callback) {
        // nextInt(chance) returns 0 to chance-1, so the ad shows on about one call in chance: 3
        // gives one in three, 1 gives every call. Premium and null are tested first, so the draw
        // happens only when an ad could show, and chance must then be at least 1, or nextInt
        // throws IllegalArgumentException.
        if (tinyDB.getBoolean("premium") || interstitialAd == null || new Random().nextInt(chance) != 0) {
            callback.get();
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Clearing the field before showing makes a second call made while this ad is open run its
        // callback at once instead of showing the same ad again.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.get();
                // The next ad is fetched only after this one closes.
                loadInter();
            }
        });
        // The cast needs an Activity context; an application context throws ClassCastException
        // here.
        ad.show((Activity) context);
    }

    /**
     * The unit used is the one the constructor chose; this method adds nothing to
     * showInterWithChance.
     */
    public void showInterWithChanceNoVid(int chance, Supplier<Void> callback) {
        showInterWithChance(chance, callback);
    }

    public void showBanner(FrameLayout frame) {
        if (tinyDB.getBoolean("premium")) return;
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        // Clearing first means repeated calls on one frame leave only the newest banner.
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * small: the compact native layout; otherwise the medium one.
     */
    public void showNative(FrameLayout frame, boolean small) {
        if (tinyDB.getBoolean("premium")) return;
        // The frame is changed only inside this callback, once an ad has arrived; on a failed load
        // it stays as it was.
        new AdLoader.Builder(context, NATIVE_ID).forNativeAd(nativeAd -> {
            NativeAdView adView = new NativeAdView(context);
            // Converts dp to pixels: at density 2.0, small gives 120 px and medium 240 px.
            adView.setMinimumHeight((int) (context.getResources().getDisplayMetrics().density * (small ? 60 : 120)));
            adView.setNativeAd(nativeAd);
            frame.removeAllViews();
            frame.addView(adView);
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
