/*
 * Edits the keyboard preferences kept in TinyDB: the auto-send and single-mode switches, the sort
 * order, a default input method, the keyboard and text colors, and a text multiplier. Each control
 * reads its stored value when the screen opens and writes back when changed, so the TinyDB keys
 * are the state this screen shares with the rest of the app. Color choices come back through the
 * OnColorSelected methods, called by SelectColorPopup. Most actions also pass through
 * Ads.showInterWithChance. Multipliers above 1x need premium or the one-shot unlock flag.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnColorSelected;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;
import com.ralvavo.keyboard.clipkey.reskined.popups.SelectColorPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.SortByPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.TestPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.UnlockPopup;
import com.skydoves.colorpickerview.ColorEnvelope;

import java.util.ArrayList;
import java.util.List;

public class KeyboardSettingsActivity extends BaseActivity implements OnColorSelected {
    private Switch autoSendSwitch , singleModeSwitch;
    private TinyDB tinyDB;
    private CardView textColor,kbColor;
    private Ads ads;
    private TextView multiplierText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_settings);
        tinyDB = new TinyDB(this);
        ads = new Ads(this);

        log("KBSettingsOpen");
        textColor = findViewById(R.id.keyboard_text_color);
        kbColor = findViewById(R.id.keyboard_color_view);
        multiplierText = findViewById(R.id.multiplierText);


        autoSendSwitch = findViewById(R.id.auto_send_text_switch);
        singleModeSwitch = findViewById(R.id.single_mode_switch);

        autoSendSwitch.setChecked(tinyDB.getBoolean("autoSend"));
        // This switch is inverted: it shows checked when singleMode is false, and its listener
        // stores the negation. A checked switch therefore means singleMode = false.
        singleModeSwitch.setChecked(!tinyDB.getBoolean("singleMode"));

        singleModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tinyDB.putBoolean("singleMode",!isChecked);
            ads.showInterWithChance(1,()->null);
            log("singleModeSwitch__"+!isChecked);
        });
        autoSendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tinyDB.putBoolean("autoSend",isChecked);
            ads.showInterWithChance(1,()->null);
            log("autoSendSwitch__"+isChecked);
        });

        TextView defaultKeyboard = findViewById(R.id.default_keyboard);
        TextView sortType = findViewById(R.id.sort_type);
        // dkN holds the label of the chosen keyboard. An empty string means none was chosen, and
        // the layout's own text stays.
        if (!tinyDB.getString("dkN").equals("")){
            defaultKeyboard.setText(tinyDB.getString("dkN"));
        }

        // With no stored sort key, the layout's default text is kept.
        if (!tinyDB.getString("sort").equals("")){
            setSortText();
        }

        sortType.setOnClickListener(v -> ads.showInterWithChance(1,()->{
            // When SortByPopup calls back, the label is rebuilt from the stored key. Exceptions
            // are caught and printed so a failure there does not end the screen.
            new SortByPopup(this, () -> {
                try {
                    if (!tinyDB.getString("sort").equals("")) {
                        setSortText();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }).show();
            return null;
        }));

        defaultKeyboard.setOnClickListener(v -> ads.showInterWithChance(1,()->{
            log("DefKeyboardSelect");
            InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            // getInputMethodList returns every installed input method, not only the enabled ones,
            // so the dialog can offer keyboards the user has not turned on.
            List<InputMethodInfo> inputMethods = imeManager.getInputMethodList();
            List<String> labels = new ArrayList<>();
            List<String> packages = new ArrayList<>();
            for (InputMethodInfo prop:inputMethods){
                // Skips this app's own service by a name match. labels and packages are filled
                // together so one index maps to both a label and an id.
                if (!prop.getServiceName().contains("PhraseKeyboard")){
                    labels.add(prop.loadLabel(getPackageManager()).toString());
                    packages.add(prop.getId());
                }
            }
            final String[] names = labels.toArray(new String[labels.size()]);
            // The item listener is null, so tapping a row only moves the check mark. Nothing is
            // saved until Select is pressed.
            new AlertDialog.Builder(this, R.style.CustomPop)
                    .setSingleChoiceItems(names, tinyDB.getInt("dkPos"), null)
                    .setPositiveButton("Select", (dialog, which) -> {
                dialog.dismiss();
                // dkPos, dkN and dkP are all written from this one position, so they stay
                // consistent with each other. With nothing checked (a stale dkPos past the
                // list), nothing is stored.
                int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                if (selectedPosition < 0 || selectedPosition >= names.length) return;
                tinyDB.putInt("dkPos" , selectedPosition);
                tinyDB.putString("dkN" , names[selectedPosition]);
                tinyDB.putString("dkP" , packages.get(selectedPosition));
                defaultKeyboard.setText(names[selectedPosition]);
            }).show();
            return null;
        }));


        // finish is called before the ad call, so this screen closes whatever Ads does with its
        // callback.
        findViewById(R.id.close_btn).setOnClickListener(v -> {
            finish();
            ads.showInterWithChance(1,()->null);
        });


        ads.showNative(findViewById(R.id.nativeAds),false);

        findViewById(R.id.test_kb).setOnClickListener(v -> {
            log("testKB");
            TestPopup d = new TestPopup(KeyboardSettingsActivity.this);
            d.setOnDismissListener(dialog -> ads.showInterWithChance(1,()->null));
            d.show();
        });

        // The preview cards start from the stored colors; the color methods below update only
        // these previews.
        kbColor.setCardBackgroundColor(tinyDB.getKBColor());
        textColor.setCardBackgroundColor(tinyDB.getTextColor());

        kbColor.setOnClickListener(v -> {
            SelectColorPopup popup = new SelectColorPopup(this , SelectColorPopup.colorFor.BG_COLOR,this);
            popup.show();
        });

        textColor.setOnClickListener(v -> {
            SelectColorPopup popup = new SelectColorPopup(this, SelectColorPopup.colorFor.TEXT_COLOR,this);
            popup.show();
        });

        // The index of each entry is stored as mp_pos and its number as mp. For example, position
        // 3 shows "5x" and stores mp = 5. mp_pos must stay within 0..5, or the array lookups here
        // throw.
        String[] data = new String[]{"1x","2x","3x","5x","10x","50x"};

        multiplierText.setText( data[tinyDB.getInt("mp_pos")]);

        multiplierText.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.CustomPop)
                    .setSingleChoiceItems(data, tinyDB.getInt("mp_pos"), null).setPositiveButton("Select", (dialog, which) -> {
                log("MultyplySelectClick");
                dialog.dismiss();
                // The position is read from the dialog's list view, because no item listener
                // records it.
                int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                switch (position){
                    // Position 0 (1x) needs no unlock and is saved at once, with mp = 1.
                    case 0:
                        if (position == 0){
                            tinyDB.putInt("mp",1);
                            tinyDB.putInt("mp_pos",0);
                            multiplierText.setText(data[0]);
                        }
                        break;
                    default:
                        // Higher multipliers show UnlockPopup and store nothing unless the user is
                        // premium, holds the unlock flag, or picks the position already saved. For
                        // example, a free user on 1x who picks 10x (position 4) sees the popup,
                        // while one already on 10x who picks 10x again passes.
                        if (!tinyDB.getBoolean("premium") && !tinyDB.getBoolean("userUnlockedForThisSession2") && tinyDB.getInt("mp_pos") != position){
                            log("PleaseUnlockMultiply");
                            new UnlockPopup(this).show();
                        }else {
                            tinyDB.putInt("mp_pos",position);
                            switch (position){
                                case 1: tinyDB.putInt("mp",2); break;
                                case 2: tinyDB.putInt("mp",3); break;
                                case 3: tinyDB.putInt("mp",5); break;
                                case 4: tinyDB.putInt("mp",10); break;
                                case 5: tinyDB.putInt("mp",50); break;
                            }
                            // The unlock flag is cleared after each successful change, so every
                            // later upgrade by a non-premium user needs a new unlock.
                            tinyDB.putBoolean("userUnlockedForThisSession2",false);
                            multiplierText.setText(data[position]);
                        }
                        break;
                }
            }).show();
        });

        findViewById(R.id.infoAboutMultiply).setOnClickListener(v -> {
            startActivity(new Intent(KeyboardSettingsActivity.this , MultiplyActivity.class));
            log("MultiplyInfoClick");
        });

    }

    @Override
    public void onKbColorSelected(ColorEnvelope envelope) {
        // This only recolors the preview card and logs the hex code with the '#' removed; it
        // writes nothing to TinyDB.
        kbColor.setCardBackgroundColor(envelope.getColor());
        log("onKBColorSelected_"+envelope.getHexCode().replaceAll("#",""));
    }

    @Override
    public void onTextColorSelected(ColorEnvelope envelope) {
        textColor.setCardBackgroundColor(envelope.getColor());
        // As with the keyboard color, only the preview and the log are updated here.
        log("onTextColorSelected_"+envelope.getHexCode().replaceAll("#",""));
    }

    /**
     * Maps the stored sort key to its display string. The four time and alphabet keys use string
     * resources, and any unknown key shows "Custom".
     */
    private void setSortText(){
        String textToSet;
        switch (tinyDB.getString("sort")){
            case "a-z":
                textToSet = getString(R.string.alphabetically_a_z);
                break;
            case "z-a":
                textToSet = getString(R.string.alphabetically_z_a);
                break;
            case "time_desc":
                textToSet = getString(R.string.creation_time_descending);
                break;
            case "time_asc":
                textToSet = getString(R.string.creation_time_ascending);
                break;
            case "custom":
                // the stored key is shown as is
                textToSet = "custom";
                break;
            default:
                textToSet = "Custom";
                break;
        }
        ((TextView) findViewById(R.id.sort_type)).setText(textToSet);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only inside the callback given to Ads, so leaving the screen
        // waits for that callback.
        ads.showInterWithChance(1,()->{
            super.onBackPressed();
            return null;
        });
    }
}
