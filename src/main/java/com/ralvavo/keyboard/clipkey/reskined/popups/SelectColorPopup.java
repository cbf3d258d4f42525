/*
 * Color picker dialog that saves one color to TinyDB, under "kbColor" for BG_COLOR or "textColor"
 * for TEXT_COLOR, then passes it to the matching OnColorSelected method. The picker listener keeps
 * the latest envelope and paints a preview, and saving reads that envelope. Non-premium users must
 * watch a rewarded interstitial, and the save then happens in onUserEarnedReward; premium users
 * save straight from the button.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnColorSelected;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class SelectColorPopup extends Dialog implements OnUserEarnedRewardListener {

    Context context;
    TinyDB tinyDB;

    public enum colorFor {
        TEXT_COLOR,
        BG_COLOR
    }

    private colorFor forType = colorFor.TEXT_COLOR;

    /**
     * Starts as white, so saving before any picker callback stores white.
     */
    ColorEnvelope envelope = new ColorEnvelope(Color.WHITE);

    private OnColorSelected onColorSelected;

    public SelectColorPopup(Context context, colorFor forType, OnColorSelected onColorSelected) {
        super(context, R.style.Theme_Design_Light);
        this.context = context;
        this.forType = forType;
        this.onColorSelected = onColorSelected;
    }

    /**
     * Null until the first load succeeds; until then the save button shows a toast instead of the
     * ad.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    private boolean earned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        earned = false;

        // Created in onCreate, so onUserEarnedReward relies on the dialog having been shown first.
        tinyDB = new TinyDB(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.bgb_trans);
        setContentView(R.layout.select_color_popup);

        if (!tinyDB.getBoolean("premium"))
            loadAd();

        findViewById(R.id.exit).setOnClickListener(v->{
            dismiss();
        });

        ColorPickerView colorPickerView = findViewById(R.id.colorPick);

        BrightnessSlideBar brightnessSlideBar = findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);

        FrameLayout preview = findViewById(R.id.color_preview);

        findViewById(R.id.stay).setOnClickListener(v->{
            if (!tinyDB.getBoolean("premium")) {
                if (rewardedInterstitialAd != null) {
                    // The context must be an Activity for this cast. A shown rewarded ad cannot be
                    // shown again, so the dismissed callback loads a fresh one for the next save
                    // attempt.
                    rewardedInterstitialAd.show((Activity) context, this::onUserEarnedReward);
                    rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            loadAd();
                        }
                    });
                } else {
                    // Reached while no ad has loaded yet; nothing is saved and the dialog stays
                    // open.
                    Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
                }
            } else {
                dismiss();
                // Premium path: the same save and callback as onUserEarnedReward, without an ad.
                tinyDB.putInt(forType == colorFor.BG_COLOR ? "kbColor" : "textColor", envelope.getColor());
                if (forType == colorFor.BG_COLOR)
                    onColorSelected.onKbColorSelected(envelope);
                else if (forType == colorFor.TEXT_COLOR)
                    onColorSelected.onTextColorSelected(envelope);
            }
        });

        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                preview.setBackgroundColor(envelope.getColor());
                // Qualified with SelectColorPopup.this because the parameter shadows the field.
                SelectColorPopup.this.envelope = envelope;
            }
        });

    }

    /**
     * Called by the ad SDK once the reward is earned; it dismisses first, then stores the color as
     * an int and notifies the listener. Example: BG_COLOR writes kbColor and calls
     * onKbColorSelected.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        earned = true;

        dismiss();
        tinyDB.putInt(forType == colorFor.BG_COLOR ? "kbColor" : "textColor", envelope.getColor());
        if (forType == colorFor.BG_COLOR)
            onColorSelected.onKbColorSelected(envelope);
        else if (forType == colorFor.TEXT_COLOR)
            onColorSelected.onTextColorSelected(envelope);
    }

    /**
     * Loads asynchronously; onAdLoaded replaces the stored ad, and a failure only logs, leaving
     * any previous ad in place.
     */
    public void loadAd() {
        RewardedInterstitialAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        Log.e("TAG", "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("TAG", "onAdFailedToLoad");
                    }
                });
    }

}
