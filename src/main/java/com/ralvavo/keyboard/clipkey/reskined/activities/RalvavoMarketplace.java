/*
 * Only shows the activity_ralvavo_marketplace layout; no views are bound and no listeners are set
 * here.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvavo.keyboard.clipkey.R;

public class RalvavoMarketplace extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ralvavo_marketplace);
    }
}
