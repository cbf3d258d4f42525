/*
 * Second onboarding step: its one button leads to OnBoardingPremiumActivity, and both the move and
 * finish are placed inside the callback given to Ads.showInterWithChance.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

public class OnboardingActivity2 extends BaseActivity {

    private Button addBtn;
    private Ads ads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding2);
        log("OnBoard2Start");
        ads = new Ads(this);
        addBtn = findViewById(R.id.add_btn);
        addBtn.setOnClickListener(v -> {
            log("OnFinishOnboarding");
            // Navigation happens only in this callback, so the screen stays open until the
            // callback runs.
            ads.showInterWithChance(1,()->{
                startActivity(new Intent(OnboardingActivity2.this,OnBoardingPremiumActivity.class));
                finish();
                return null;
            });
        });
    }
}
