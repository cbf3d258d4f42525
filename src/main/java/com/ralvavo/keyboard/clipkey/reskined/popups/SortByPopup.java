/*
 * Shows a full-screen dialog of five radio buttons for choosing how phrases are sorted, and reads
 * and writes that choice as a string under the "sort" key in TinyDB. onCreate builds the button
 * list, checks the saved option and wires the clicks. Options 0 to 3 only move the selection,
 * which the add button then saves. The custom option saves at once and opens a reorder list backed
 * by SortPhraseAdapter. Whenever the dialog stops, the caller's OnSortSelected callback runs,
 * whether the choice was saved or the dialog was closed or cancelled.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.adapters.SortPhraseAdapter;

import java.util.ArrayList;

public class SortByPopup extends Dialog {

    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    private TinyDB tinyDB;
    private Context context;
    /**
     * Index of the checked option in radioButtons. It starts at 0, so pressing add with no
     * recognised saved value and no click stores "a-z".
     */
    private int selected = 0;
    private OnSortSelected onSortSelected;

    public SortByPopup(Context context, OnSortSelected onSortSelected) {
        super(context, R.style.Theme_Design_Light);
        this.context = context;
        tinyDB = new TinyDB(context);
        this.onSortSelected = onSortSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.sort_by_popup);

        // The order of these adds fixes indices 0 to 4, which radio(), updateRadios and the add_btn
        // switch all rely on; reordering here breaks that mapping.
        radioButtons.add(findViewById(R.id.alphabetically_a_z));
        radioButtons.add(findViewById(R.id.alphabetically_z_a));
        radioButtons.add(findViewById(R.id.created_time_ascending));
        radioButtons.add(findViewById(R.id.created_time_descending));
        radioButtons.add(findViewById(R.id.custom));
        // Clears every check first, so at most the saved option ends up checked.
        resetAll();

        // Pre-checks the saved sort option and selects it, so add_btn keeps it; a stored value
        // matching no case leaves every button unchecked.
        switch (tinyDB.getString("sort")) {
            case "a-z": updateRadios(0); break;
            case "z-a": updateRadios(1); break;
            case "time_asc": updateRadios(2); break;
            case "time_desc": updateRadios(3); break;
            case "custom": updateRadios(4); break;
        }

        radio(0).setOnClickListener(view -> updateRadios(0));
        radio(1).setOnClickListener(view -> updateRadios(1));
        radio(2).setOnClickListener(view -> updateRadios(2));
        radio(3).setOnClickListener(view -> updateRadios(3));
        // The custom option writes "custom" right away instead of waiting for add. It reveals the
        // reorder panel and builds a fresh adapter each time it is clicked.
        radio(4).setOnClickListener(view -> {
            tinyDB.putString("sort", "custom");
            findViewById(R.id.custom_select).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.sort_phrases_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new SortPhraseAdapter(context));
            // Closing the reorder panel also dismisses the whole dialog, which triggers onStop and
            // the callback.
            findViewById(R.id.close_custom_select).setOnClickListener(v -> {
                findViewById(R.id.custom_select).setVisibility(View.GONE);
                dismiss();
            });
            updateRadios(4);
        });

        findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.add_btn).setOnClickListener(v -> {
            // Maps the selected index back to the same strings the saved-value switch reads, so
            // the two switches must stay in step.
            switch (selected) {
                case 0: tinyDB.putString("sort", "a-z"); break;
                case 1: tinyDB.putString("sort", "z-a"); break;
                case 2: tinyDB.putString("sort", "time_asc"); break;
                case 3: tinyDB.putString("sort", "time_desc"); break;
                case 4: tinyDB.putString("sort", "custom"); break;
            }
            dismiss();
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including close_btn and back, so the callback fires even when
        // nothing was saved.
        onSortSelected.onSortSelected();
    }

    /**
     * Makes the buttons act as one exclusive group by checking only the one at item, unchecking
     * the rest and recording item as selected.
     */
    private void updateRadios(int item) {
        selected = item;
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked( i == item );
        }
    }

    private void resetAll() {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setChecked(false);
        }
    }

    private RadioButton radio(int num) {
        return radioButtons.get(num);
    }

    public interface OnSortSelected {
        void onSortSelected();
    }
}
