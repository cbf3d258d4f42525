/*
 * Binds the editable phrase list shown in the app, where each row has the phrase text, an enable
 * switch, and edit and delete buttons. The adapter works on the list reference it is given, so
 * edits and removals change the caller's list. Deletes and edits are persisted with
 * saveSharedPreferencesLogList, while toggles are handed to onEnabledChanged. After every change
 * the whole list is rebound, and deletions also report the shortened list through
 * onAdapterUpdated.
 */
package com.ralvavo.keyboard.clipkey.reskined.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnAdapterUpdated;
import com.ralvavo.keyboard.clipkey.reskined.callbacks.OnEnabledChanged;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;
import com.ralvavo.keyboard.clipkey.reskined.popups.ChangePhrasePopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.DeletePhrasePopup;

import java.util.ArrayList;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.ViewHolder> {

    private ArrayList<Phrase> phraseArrayList = new ArrayList<>();
    private Context context;
    private OnEnabledChanged onEnabledChanged;
    TinyDB tinyDB;
    private OnAdapterUpdated onAdapterUpdated;
    private Ads ads;

    public PhraseAdapter(ArrayList<Phrase> phraseArrayList, Context context, OnEnabledChanged onEnabledChanged, OnAdapterUpdated onAdapterUpdated) {
        this.phraseArrayList = phraseArrayList;
        this.context = context;
        this.onEnabledChanged = onEnabledChanged;
        this.tinyDB = new TinyDB(context);
        this.onAdapterUpdated = onAdapterUpdated;
        this.ads = new Ads(context, true);
    }

    @NonNull
    @Override
    public PhraseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.phrase_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull PhraseAdapter.ViewHolder holder, int position) {

        Phrase phrase = phraseArrayList.get(position);

        // Recycled holders still carry the previous row's listener, and clearing it first stops
        // setChecked from flipping that other phrase.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(phrase.isEnabled());

        // Handlers capture the Phrase object rather than the position, so they still act on the
        // right item after earlier rows are removed.
        holder.deleteBtn.setOnClickListener(view -> {
            new DeletePhrasePopup(context, success -> {
                if(success) {
                    // remove(Object) drops the first element equal to this phrase, and then the
                    // full list is saved.
                    phraseArrayList.remove(phrase);
                    tinyDB.saveSharedPreferencesLogList(phraseArrayList);
                    notifyDataSetChanged();
                    onAdapterUpdated.onAdapterUpdated(phraseArrayList);
                }
            }).show();
        });

        holder.editBtn.setOnClickListener(view -> {

          new ChangePhrasePopup(context, phrase, (success, s) -> {
              // An interstitial is requested whenever the popup reports back, whether or not the
              // edit succeeded.
              ads.showInterWithChanceNoVid(1,()->null);
              if(success){
                  phrase.setPhrase_text(s);
                  tinyDB.saveSharedPreferencesLogList(phraseArrayList);
                  notifyDataSetChanged();
              }
          }).show();
        });

        holder.phraseText.setText(phrase.getPhrase_text());

        // This listener is attached after setChecked, so binding never triggers it. A toggle
        // updates the phrase in memory and passes the whole list to the callback, because this
        // adapter does not save the toggle itself.
        holder.enabledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            phrase.setEnabled(isChecked);
            onEnabledChanged.onEnabledChanged(phraseArrayList);
            notifyDataSetChanged();

        });

    }

    @Override
    public int getItemCount() {
        return phraseArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView phraseText;
        Switch enabledSwitch;
        ImageView deleteBtn, editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            phraseText = itemView.findViewById(R.id.textView18);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            editBtn = itemView.findViewById(R.id.editBtn);
            enabledSwitch = itemView.findViewById(R.id.enable_switch);
        }
    }
}
