/*
 * Shows the sale offer with buy, restore and close buttons. RalvavoIAB is put into its discounted
 * mode before any button can call purchase. The class extends AppCompatActivity directly, not
 * BaseActivity, and makes no log calls.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.reskined.RalvavoIAB;

public class NewYearSaleActivity extends AppCompatActivity {
    private RalvavoIAB ralvavoIAB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_year_sale_activity);
        ralvavoIAB = new RalvavoIAB(this);
        // setDiscounted runs before any listener is attached, so each purchase from this screen
        // comes after it.
        ralvavoIAB.setDiscounted();
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        findViewById(R.id.buy_now_btn).setOnClickListener(v -> ralvavoIAB.purchase());
        findViewById(R.id.restore).setOnClickListener(v -> ralvavoIAB.restore());
    }
}
