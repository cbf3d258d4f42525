/*
 * Dialog prompting the user to pick this keyboard, which AddNewPhrasePopup shows until
 * "kbSelected" is true. The select_now button opens the system input method picker and sets the
 * flag without closing the dialog; add_btn sets the flag and closes it.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;

public class SelectKeyboardPopup extends Dialog {
    private TinyDB tinyDB;
    private Context context;
    public SelectKeyboardPopup(Context context) {
        super(context, R.style.Theme_Design_Light);
        tinyDB = new TinyDB(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.select_kb_popup);

        findViewById(R.id.select_now).setOnClickListener(v->{
            InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
            // The flag is set as soon as the picker opens, whether or not the user actually
            // switches keyboards.
            tinyDB.putBoolean("kbSelected", true);
        });

        findViewById(R.id.add_btn).setOnClickListener(v->{
            tinyDB.putBoolean("kbSelected", true);
            dismiss();
        });
    }
}
