/*
 * Dialog asking whether to stay or leave: stay only closes the dialog, while exit closes it and
 * finishes the hosting Activity.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.ralvavo.keyboard.clipkey.R;

/**
 * The context must be an Activity, because the exit button casts it in order to finish it.
 */
public class OnExitDialog extends Dialog {
    private Context context;
    public OnExitDialog(Context context) {
        super(context, R.style.Theme_Design_Light);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.on_exit_dialog);

        // Stay leaves the Activity running and only removes this dialog.
        findViewById(R.id.stay).setOnClickListener(v->{
            dismiss();
        });

        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // Activity.
        findViewById(R.id.exit).setOnClickListener(v->{
            dismiss();
            ((Activity)context).finish();
        });
    }
}
