/*
 * Premium purchase screen. Two areas call RalvavoIAB.purchase, one button calls restore, and
 * closing or going back finishes the screen and then calls Ads.showInterWithChance with 2 rather
 * than the 1 used on other screens.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.reskined.RalvavoIAB;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

public class PremiumActivity extends BaseActivity {
    private RalvavoIAB ralvavoIAB;
    private TextView priceMsgTextView;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        log("premium_activity_start");

        ads = new Ads(this);

        ralvavoIAB = new RalvavoIAB(this);

        priceMsgTextView = findViewById(R.id.price_text);
        // The price view is handed to RalvavoIAB before any buy listener is attached.
        ralvavoIAB.setPriceTextView(priceMsgTextView);


        findViewById(R.id.clsoe).setOnClickListener(v ->  {
            log("close_prem");
            // finish runs first, and the ad call follows on the same click.
            finish();
            ads.showInterWithChance(2,()->null);
        });

        findViewById(R.id.linearLayout6).setOnClickListener(v ->  {
            log("click_btn_prem_linearLayout6");
            ralvavoIAB.purchase();
        });

        findViewById(R.id.buy_and_continue).setOnClickListener(v ->  {
            log("click_btn_prem_mainBtn");
            ralvavoIAB.purchase();
        });

        findViewById(R.id.restore).setOnClickListener(v -> {
            log("click_btn_restore");
            ralvavoIAB.restore();
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled first and the ad call comes after it, not inside its callback as in
        // KeyboardSettingsActivity.
        super.onBackPressed();
        ads.showInterWithChance(2,()->null);
    }
}
