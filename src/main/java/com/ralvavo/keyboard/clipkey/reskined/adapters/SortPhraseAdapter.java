/*
 * Shows every stored phrase with up and down arrows for reordering. It keeps no list of its own:
 * the count and each bound row are read from TinyDB at that moment. After an arrow writes the new
 * order, notifyDataSetChanged redraws everything from the store.
 */
package com.ralvavo.keyboard.clipkey.reskined.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

public class SortPhraseAdapter extends RecyclerView.Adapter<SortPhraseAdapter.ViewHolder> {

    private Context context;
    TinyDB tinyDB;

    public SortPhraseAdapter(Context context) {
        this.context = context;
        tinyDB = new TinyDB(context);
    }

    @NonNull
    @Override
    public SortPhraseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_phrase_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull SortPhraseAdapter.ViewHolder holder, int position) {

        // The full stored list, including disabled phrases, is re-read on each bind.
        Phrase phrase = new TinyDB(context).getPhrasesList().get(position);

        holder.phraseText.setText(phrase.getPhrase_text());

        holder.arrowDown.setOnClickListener(view -> {
            // A move is written as two setPhrasePosition calls with swapped arguments for the two
            // neighbouring rows.
            new TinyDB(context).setPhrasePosition(position, position + 1);
            new TinyDB(context).setPhrasePosition(position + 1, position);

            Log.e("info", "On pos set " + (position + 1));
            Log.e("info", "Current pos " + (position));

            notifyDataSetChanged();
        });

        holder.arrowUp.setOnClickListener(view -> {
            new TinyDB(context).setPhrasePosition(position, position - 1);
            new TinyDB(context).setPhrasePosition(position - 1, position);
            Log.e("info", "On pos set " + (position - 1));
            Log.e("info", "Current pos " + (position));
            notifyDataSetChanged();
        });

        // Hiding the down arrow on the last row and the up arrow on the first keeps position + 1
        // and position - 1 in range. With 3 phrases, row 0 shows only down, row 1 shows both, and
        // row 2 shows only up.
        if (position == new TinyDB(context).getPhrasesList().size() - 1) {
            holder.arrowDown.setVisibility(View.GONE);
        } else {
            holder.arrowDown.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            holder.arrowUp.setVisibility(View.GONE);
        } else {
            holder.arrowUp.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        // The count is re-read on every call, so it always matches the current store.
        return new TinyDB(context).getPhrasesList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView phraseText;
        ImageView arrowUp, arrowDown;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            phraseText = itemView.findViewById(R.id.textView18);
            arrowUp = itemView.findViewById(R.id.arrow_up);
            arrowDown = itemView.findViewById(R.id.arrow_down);
        }
    }
}
