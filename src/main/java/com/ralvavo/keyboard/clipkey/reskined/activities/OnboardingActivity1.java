/*
 * Runs the first onboarding step. The add button sends the user to the system input method
 * settings, and another button opens a tutorial video. On each onResume, including the return from
 * settings, it checks whether this package is among the enabled input methods. If so, the same
 * button is relabeled and rebound to record setup and move on to OnboardingActivity2.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;

import java.util.List;

public class OnboardingActivity1 extends BaseActivity {

    private Button addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding1);

        addBtn = findViewById(R.id.add_btn);

        addBtn.setOnClickListener(v -> {
            log("OnAddKeyboardBtn");
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        });

        findViewById(R.id.tutor_btn).setOnClickListener(v -> {
            log("watch_tutorial_1");
            // The tutorial opens in whatever app handles an ACTION_VIEW intent for the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/fMe23LGqG50")));
        });

        log("onBoarding1Open");
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethods = imeManager.getEnabledInputMethodList();
        // Enabled status is found by searching the whole list's string form for the package name,
        // not by comparing each entry's package.
        boolean keyboardEnabled = enabledInputMethods.toString().contains(getPackageName());

        if (keyboardEnabled){
            log("Keyboard in kb list");
            addBtn.setText(getString(R.string.Start));
            // This listener replaces the one that opened settings. It stores the setted flag
            // before moving on, and finish takes this step off the back stack.
            addBtn.setOnClickListener(v -> {
                startActivity(new Intent(OnboardingActivity1.this,OnboardingActivity2.class));
                new TinyDB(this).putBoolean("setted",true);
                finish();
            });
        }else {
            log("Keyboard not in kb list");
        }
    }
}
