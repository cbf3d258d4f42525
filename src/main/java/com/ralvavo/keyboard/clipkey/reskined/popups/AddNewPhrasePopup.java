/*
 * Full-screen dialog for entering a new phrase and saving it through TinyDB. The add button saves
 * only after the keyboard is marked selected; otherwise it opens SelectKeyboardPopup and leaves
 * this dialog open. The add, close and back paths report to the onPhraseAdded callback: true after
 * add, false otherwise.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.onPhraseAdded;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

public class AddNewPhrasePopup extends Dialog {
    private TinyDB tinyDB;
    private onPhraseAdded onPhraseAdded;
    private Context context;
    public AddNewPhrasePopup(Context context, onPhraseAdded onPhraseAdded) {
        super(context, R.style.Theme_Design_Light);
        tinyDB = new TinyDB(context);
        this.onPhraseAdded = onPhraseAdded;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.new_phrase_popup);

        EditText phrase_edittext = findViewById(R.id.phrase_edittext);

        findViewById(R.id.add_btn).setOnClickListener(v->{
            // kbSelected is set by SelectKeyboardPopup; until it is true, pressing add saves
            // nothing and reports nothing.
            if (tinyDB.getBoolean("kbSelected")) {
                // Empty text is not stored, but the callback still receives true and the dialog
                // closes.
                if (!TextUtils.isEmpty(phrase_edittext.getText()))
                    tinyDB.addPhraseToList(new Phrase(phrase_edittext.getText().toString(), true, System.currentTimeMillis()));
                onPhraseAdded.onPhraseAdded(true);
                dismiss();
            } else {
                new SelectKeyboardPopup(context).show();
            }
        });

        findViewById(R.id.close_btn).setOnClickListener(v->{
            onPhraseAdded.onPhraseAdded(false);
            dismiss();
        });

    }

    /**
     * Back dismisses through the superclass first, then reports false so the caller knows nothing
     * was added.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onPhraseAdded.onPhraseAdded(false);
    }
}
