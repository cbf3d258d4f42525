/*
 * Confirmation dialog for a deletion that does not delete anything itself; it only reports the
 * user's choice to OnConfirmationAccepted. The add_btn view sends true, while the close button and
 * back send false, and both buttons dismiss the dialog after reporting.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnConfirmationAccepted;

public class DeletePhrasePopup extends Dialog {
    private TinyDB tinyDB;
    private OnConfirmationAccepted onConfirmationAccepted;
    public DeletePhrasePopup(Context context, OnConfirmationAccepted onConfirmationAccepted) {
        super(context, R.style.Theme_Design_Light);
        tinyDB = new TinyDB(context);
        this.onConfirmationAccepted = onConfirmationAccepted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.delete_phrase_popup);

        // add_btn acts as the confirm button in this layout; the caller performs the delete when
        // it receives true.
        findViewById(R.id.add_btn).setOnClickListener(v->{
            onConfirmationAccepted.onDeleteConfirmed(true);
            dismiss();
        });

        findViewById(R.id.close_btn).setOnClickListener(v->{
            onConfirmationAccepted.onDeleteConfirmed(false);
            dismiss();
        });

    }

    /**
     * Back is dismissed by the superclass, then reported as a refusal so the caller is not left
     * waiting.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onConfirmationAccepted.onDeleteConfirmed(false);
    }
}
