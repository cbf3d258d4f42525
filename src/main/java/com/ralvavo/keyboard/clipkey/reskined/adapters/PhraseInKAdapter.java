/*
 * Lists the enabled phrases inside the keyboard and tracks which one the user picked. The
 * constructor reads the settings once: single mode, the keyboard text and background colours, and
 * the phrase list filtered to enabled entries, so later changes need a new adapter. Selection is
 * one position in that filtered list, with UNSELECTED meaning none. Each tap updates it, reports
 * it with the tapped phrase to OnPhraseSelected, and rebinds every row so at most one radio button
 * is checked.
 */
package com.ralvavo.keyboard.clipkey.reskined.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnPhraseSelected;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import java.util.ArrayList;

public class PhraseInKAdapter extends RecyclerView.Adapter<PhraseInKAdapter.ViewHolder> {

    /**
     * This value is negative, so it never equals a row position.
     */
    public static final int UNSELECTED = -2;
    private ArrayList<Phrase> phrases = new ArrayList<>();
    private Context context;
    private OnPhraseSelected onPhraseSelected;
    private int selectedPhrasePosition = UNSELECTED;
    /**
     * When false, radio buttons are hidden and a repeated tap on a row never clears the selection.
     */
    private boolean singleMode = true;

    private int textColor;
    private int bgColor;


    public PhraseInKAdapter(Context context, OnPhraseSelected onPhraseSelected) {
        this.context = context;
        this.onPhraseSelected = onPhraseSelected;

        singleMode = new TinyDB(context).getBoolean("singleMode");

        textColor = new TinyDB(context).getTextColor();

        bgColor = new TinyDB(context).getKBColor();

        //filter disabled phrases
        for (int i = 0; i < new TinyDB(context).getPhrasesList().size(); i++) {
            Phrase phrase = new TinyDB(context).getPhrasesList().get(i);
            if (phrase.isEnabled())
                phrases.add(phrase);
        }

    }

    @NonNull
    @Override
    public PhraseInKAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.phrase_kb_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull PhraseInKAdapter.ViewHolder holder, int position) {

        Phrase phrase = phrases.get(position);

        holder.radioButton.setVisibility(singleMode ? View.VISIBLE : View.GONE);
        // The checked state is recomputed from the field on each bind, because rows are recycled.
        holder.radioButton.setChecked(selectedPhrasePosition == position);
        holder.phraseText.setTextColor(textColor);
        ((CardView) holder.itemView).setCardBackgroundColor(bgColor);

        holder.phraseText.setText(phrase.getPhrase_text());

        // The radio acts as a toggle: tapping the selected row's button again sends UNSELECTED.
        holder.radioButton.setOnClickListener(view -> {
            if (selectedPhrasePosition == position)
                selectedPhrasePosition = UNSELECTED;
            else selectedPhrasePosition = position;

            onPhraseSelected.onPhraseSelected(selectedPhrasePosition, phrase);
            notifyDataSetChanged();
        });

        holder.itemView.setOnClickListener(view -> {
            Log.e("Info", "on item click");
            // For example, in single mode, tapping row 2 twice sends 2 then -2; with single mode
            // off, the second tap sends 2 again and the row stays selected.
            if (selectedPhrasePosition == position && singleMode)
                selectedPhrasePosition = UNSELECTED;
            else selectedPhrasePosition = position;

            onPhraseSelected.onPhraseSelected(selectedPhrasePosition, phrase);
            notifyDataSetChanged();
        });

        Log.e("info", "single mode::" + singleMode + "?/" + new TinyDB(context).getBoolean2("singleMode"));

    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;
        private TextView phraseText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radio);
            phraseText = itemView.findViewById(R.id.phrase_text);
        }
    }
}
