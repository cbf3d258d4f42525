/*
 * Runs the launch screen: it initialises the mobile ads SDK, moves phrases from the legacy "pr"
 * list into the phrase store, and plays a typewriter title and a looping Lottie animation. After a
 * delay it routes to onboarding or home. The route depends on whether this app's keyboard appears
 * in the system's enabled input methods. The delayed Runnable is held in a field so onDestroy can
 * cancel it. logEvent and getCurrentDate send a Firebase Analytics event stamped with the local
 * time.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.Typewriter;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

    Ads ads;
    private Runnable openNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads = new Ads(this);
        setContentView(R.layout.activity_splash_new);
        // The initialisation callback is empty, and the splash does not wait for it before
        // continuing.
        MobileAds.initialize(this, initializationStatus -> {
        });

        restoreOldPhrases();

        Typewriter splashText = findViewById(R.id.splash_text);
        // At 150 ms per character, the 16-character title takes about 2.4 s, well inside the 5000
        // ms delay.
        splashText.setCharacterDelay(150);
        splashText.animateText("Ralvavo Keyboard");

        LottieAnimationView lottieAnimationView = findViewById(R.id.lottie);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);

        // The 5000 ms delay covers the typewriter and Lottie animation. The next screen is started
        // from the Ads callback, and this activity then finishes, so back does not return to it.
        openNext = () -> {
            ads.showInterWithChance(1, () -> {
                // Onboarding keeps being shown on each launch until the keyboard is enabled in
                // system settings.
                if (!keyboardAdded()) startActivity(new Intent(this, OnboardingActivity1.class));
                else
                    startActivity(new Intent(this, HomeActivity.class));
                finish();
                return null;
            });
        };
        findViewById(R.id.splash).postDelayed(openNext, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with back before the delay ends opens nothing afterwards.
        findViewById(R.id.splash).removeCallbacks(openNext);
    }

    private boolean keyboardAdded() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethods = imm.getEnabledInputMethodList();
        // This is a substring check on the list's string form: it is true when any entry's text
        // contains the package name, not an exact id comparison.
        return enabledInputMethods.toString().contains(getPackageName());
    }

    public void logEvent(String name) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("time", getCurrentDate());
        firebaseAnalytics.logEvent(name, bundle);
    }

    public String getCurrentDate() {
        // The pattern gives day, month, two-digit year, hours, minutes and seconds joined by
        // hyphens, formatted in the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy-HH-mm-ss", Locale.getDefault());
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    private void restoreOldPhrases() {
        try {
            TinyDB tinyDB = new TinyDB(this);
            ArrayList<String> logList = tinyDB.getListString("pr");
            for (int i = 0; i < logList.size(); i++) {
                // Each legacy string becomes an enabled Phrase stamped with the current time, and
                // addPhraseToList appends it to the store.
                Phrase phrase = new Phrase(logList.get(i), true, System.currentTimeMillis());
                tinyDB.addPhraseToList(phrase);
            }
            // Clearing the legacy key afterwards makes the migration effective once; later
            // launches loop over an empty list.
            tinyDB.putListString("pr", new ArrayList<>());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
