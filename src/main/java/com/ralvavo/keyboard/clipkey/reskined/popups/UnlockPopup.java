/*
 * Offers a dialog for unlocking either by buying premium or by watching a rewarded interstitial
 * ad, and logs each user choice to Firebase Analytics. onCreate starts loading an ad at once and
 * stores it in rewardedInterstitialAd when loading succeeds. The watch button shows the ad only if
 * that field is set and otherwise asks the user to try again. Earning the reward dismisses the
 * dialog and sets the TinyDB flag userUnlockedForThisSession2. Closing a shown ad clears the field
 * and loads another.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnlockPopup extends Dialog implements OnUserEarnedRewardListener {
    Context context;
    /**
     * Null until a load succeeds, and null again after a shown ad is dismissed. The watch button
     * tests it to choose between showing the ad and showing a toast.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    public UnlockPopup(Context context) {
        super(context, R.style.Theme_Design_Light);
        this.context=context;
    }
    Button watchAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.bgb_trans);
        setContentView(R.layout.unlock_popup);
        watchAds=findViewById(R.id.unclock);

        loadAd();

        findViewById(R.id.ml).setOnClickListener(l -> {
            dismiss();
            logEvent("closedUnlock");
        });

        findViewById(R.id.buyprem).setOnClickListener(l -> {
            new NewYearSale(context).launchPrem();
            dismiss();
            logEvent("buy_prem_on_unlock");
        });
        watchAds.setOnClickListener(l -> {

            logEvent("watch_rewarded_on_unlock");

            if (rewardedInterstitialAd != null) {
                // The cast requires the dialog to have been built with an Activity context. The
                // reward is delivered to onUserEarnedReward below.
                rewardedInterstitialAd.show( (Activity) context, this::onUserEarnedReward);
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // preload the next ad once this one is closed; this one is spent
                        rewardedInterstitialAd = null;
                        loadAd();
                    }
                });
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
            }


            // Logged on every press, whether or not an ad was shown.
            logEvent("displayRewardedToUnlockMultiplier");
        });

        // Hides the loading overlay after a fixed 1500 ms on the thread that ran onCreate, whether
        // or not the ad has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.adloader).setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Attaches the current time, as formatted by getCurrentDate, under the "time" parameter of
     * each event.
     */
    public void logEvent(String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("time", getCurrentDate());
        firebaseAnalytics.logEvent(eventName, bundle);
    }
    public String getCurrentDate() {
        // Day, month, two-digit year, hour, minute and second joined by hyphens, in 24-hour time
        // and the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy-HH-mm-ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Loads asynchronously, and the dialog stays usable meanwhile. A failed load only logs and
     * leaves the field null, so the button keeps showing the retry toast.
     */
    public void loadAd()
    {
        RewardedInterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        Log.e("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("TAG", "onAdFailedToLoad");
                    }
                });
    }
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Dismisses first, then saves the unlock flag to TinyDB and logs the completion.
        dismiss();
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean("userUnlockedForThisSession2",true);
        logEvent("RewardedGoogleCOMPLETED");
    }
}
