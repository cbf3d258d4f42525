/*
 * Activity base class whose log method sends a named Firebase Analytics event with an empty
 * parameter bundle, getting the analytics instance from the activity itself.
 */
package com.ralvavo.keyboard.clipkey.reskined.def;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseActivity extends AppCompatActivity {
    public void log(String event) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(event, new Bundle());
    }
}
