/*
 * Full-screen dialog on a light theme with a dimmed backdrop, showing the test_popup layout, whose
 * close button dismisses it.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.ralvavo.keyboard.clipkey.R;

/**
 * Dialog with a text field where the user tries the keyboard.
 */
public class TestPopup extends Dialog {
    public TestPopup(Context context) {
        super(context, R.style.Theme_Design_Light);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features can't be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Black at alpha 0x60 (about 38%), which dims the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.test_popup);

        findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
    }
}
