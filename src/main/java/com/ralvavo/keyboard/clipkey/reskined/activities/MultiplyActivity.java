/*
 * Explains the multiplier feature and offers a purchase through RalvavoIAB, which is also given
 * the price view. The buy area is hidden when TinyDB already records premium.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.os.Bundle;
import android.view.View;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.RalvavoIAB;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

public class MultiplyActivity extends BaseActivity {
    private RalvavoIAB ralvavoIAB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiply);
        ralvavoIAB = new RalvavoIAB(this);
        // The price view is given to RalvavoIAB before any buy click can happen.
        ralvavoIAB.setPriceTextView(findViewById(R.id.price));

        log("premium_start_multiply");

        findViewById(R.id.close).setOnClickListener(v -> finish());
        // The whole linearLayout2 area works as the buy button.
        findViewById(R.id.linearLayout2).setOnClickListener(v -> {
            ralvavoIAB.purchase();
            log("multiply_buy_btn_click");
        });

        // The area is hidden after its listener is set, so for premium users the listener stays
        // attached but cannot be reached.
        if (new TinyDB(this).getBoolean("premium")){
            findViewById(R.id.linearLayout2).setVisibility(View.GONE);
        }
    }
}
