/*
 * Dialog for editing the text of an existing Phrase: it fills the field with the current text and
 * reports the outcome through OnContentChanged instead of writing it anywhere. A non-empty edit is
 * returned as true plus the new text; an empty field, the close button and back each report false
 * with an empty string. The Phrase itself is not modified here, so the caller has to apply the new
 * text.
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
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnContentChanged;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

public class ChangePhrasePopup extends Dialog {
    private TinyDB tinyDB;
    private OnContentChanged onContentChanged;
    private Phrase phrase;
    public ChangePhrasePopup(Context context, Phrase phrase, OnContentChanged onContentChanged) {
        super(context, R.style.Theme_Design_Light);
        tinyDB = new TinyDB(context);
        this.onContentChanged = onContentChanged;
        this.phrase = phrase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.change_phrase_popup);

        EditText phrase_edittext = findViewById(R.id.phrase_edittext);
        // The phrase passed to the constructor must be non-null, since its text is read here;
        // editing starts from the current wording.
        phrase_edittext.setText(phrase.getPhrase_text());

        findViewById(R.id.add_btn).setOnClickListener(v->{
            // Clearing the field and pressing save is treated like cancel: false with an empty
            // string.
            if (!TextUtils.isEmpty(phrase_edittext.getText()))
                onContentChanged.onContentChanged(true, phrase_edittext.getText().toString());
            else
                onContentChanged.onContentChanged(false, "");
            dismiss();
        });

        findViewById(R.id.close_btn).setOnClickListener(v->{
            onContentChanged.onContentChanged(false, "");
            dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onContentChanged.onContentChanged(false, "");
    }
}
