/*
 * Shows the settings screen: it loads a native ad, mirrors the stored "premium" flag in a switch
 * the user cannot toggle directly, and wires each row to an action (web pages, the in-app review
 * flow, an email composer, purchase restore or the sale screen). Click handlers log an event name
 * through log before acting. The review manager and its ReviewInfo are kept in fields so the
 * nested completion callbacks can reach them. Leaving the screen asks Ads for an interstitial in
 * onStop.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Switch;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;
import com.ralvavo.keyboard.clipkey.reskined.RalvavoIAB;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

public class SettingsActivity extends BaseActivity {
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private RalvavoIAB ralvavoIAB;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        log("SettingsScreenOpened");
        // The billing helper is built once here and reused by the restore button.
        ralvavoIAB = new RalvavoIAB(this);

        ads = new Ads(this);
        ads.showNative(findViewById(R.id.native_ads), false);
        Switch premiumSwitchSettings = findViewById(R.id.premium_version_switch);
        TinyDB tinyDB = new TinyDB(this);

        // The initial state comes from TinyDB, and the switch itself never becomes the source of
        // truth.
        premiumSwitchSettings.setChecked(tinyDB.getBoolean("premium"));

        // A click first snaps the switch back to the stored flag, then opens the sale purchase
        // screen for non-premium users, so the switch only changes if the stored flag does.
        premiumSwitchSettings.setOnClickListener(view -> {
            log("premSwitch");
            premiumSwitchSettings.setChecked(tinyDB.getBoolean("premium"));
            if (!tinyDB.getBoolean("premium"))
                new NewYearSale(this).launchPrem();
        });

        // Any checked change, whether from a click or from code, is reverted to the stored value;
        // setChecked with an unchanged value does not notify again, so this does not recurse.
        premiumSwitchSettings.setOnCheckedChangeListener((compoundButton, b) -> premiumSwitchSettings.setChecked(tinyDB.getBoolean("premium")));

        findViewById(R.id.privacy_policy).setOnClickListener(view -> {
            log("PrivacyPolicySettings");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/privacy-policy")));
        });

        findViewById(R.id.terms_of_use).setOnClickListener(view -> {
            log("TermsOfUse");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/terms-of-use")));
        });

        findViewById(R.id.rate_app).setOnClickListener(view -> {
            log("rateFromSettings");
            // The app is marked as rated as soon as the row is tapped, whatever the review flow's
            // outcome.
            tinyDB.putBoolean("rated", true);
            manager = ReviewManagerFactory.create(this);
            // The review API has two steps: requestReviewFlow fetches a ReviewInfo, and
            // launchReviewFlow needs it, so the launch can only happen inside the first callback.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        // If launching fails, or if the request itself fails (else branch below),
                        // the Play Store listing for this package opens instead, so the user still
                        // reaches a rating page.
                        if (!task2.isSuccessful()) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        Log.e("info", task2.toString());
                    });
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            });
        });

        findViewById(R.id.feedback).setOnClickListener(view -> {
            feedback();
        });

        findViewById(R.id.restore_purchases).setOnClickListener(view -> {
            log("RestoreFromSettings");
            ralvavoIAB.restore();
        });
        findViewById(R.id.more_apps).setOnClickListener(view -> {
            log("MoreApps");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        });

        findViewById(R.id.close_btn).setOnClickListener(view -> finish());

    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to email apps; if none is installed,
     * startActivity throws, and the exception is only printed.
     */
    private void feedback() {
        log("FeedBackFroMSettings");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:feedback@mail.example"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The completion callback does nothing, so the ad does not affect navigation; onStop also
        // runs when a link, the review flow or the email app covers this screen.
        ads.showInterWithChance(1, () -> null);
    }
}
