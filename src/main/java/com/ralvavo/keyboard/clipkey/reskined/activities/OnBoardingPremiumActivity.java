/*
 * Offers premium at the end of onboarding. Two views call RalvavoIAB.purchase, and the continue
 * control closes this screen and opens HomeActivity. onCreate also sets the static
 * userWasOnOnBoard flag, which HomeActivity reads so that it does not open the sale screen right
 * after onboarding in the same process.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.reskined.RalvavoIAB;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

public class OnBoardingPremiumActivity extends BaseActivity {
    private Ads ads;
    private RalvavoIAB ralvavoIAB;
    /**
     * The flag is static and not stored anywhere, so it is false again after the process restarts.
     */
    public static boolean userWasOnOnBoard = false;
    private View buyPremView;
    private TextView priceText;
    private View buyButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads = new Ads(this);
        ralvavoIAB = new RalvavoIAB(this);
        setContentView(R.layout.activity_on_boarding_premium);
        userWasOnOnBoard = true;
        buyPremView = findViewById(R.id.linearLayout6);
        priceText = findViewById(R.id.price_text);
        // The price view is handed to RalvavoIAB before either buy listener exists.
        ralvavoIAB.setPriceTextView(priceText);
        buyButton = findViewById(R.id.buy_and_continue);

        log("OnBoardingPremStart");
        findViewById(R.id.contin).setOnClickListener(v->{
            // finish and startActivity are both requests to the system, so HomeActivity still
            // opens even though finish comes first, and this screen leaves the back stack.
            finish();
            startActivity(new Intent(OnBoardingPremiumActivity.this,HomeActivity.class));
            log("OnboardingPremSkip");
        });

        buyButton.setOnClickListener(v -> {
            log("buy_click_onboard");
            ralvavoIAB.purchase();
        });

        buyPremView.setOnClickListener(v -> {
            log("buy_from_view_click_onboard");
            ralvavoIAB.purchase();
        });
    }
}
