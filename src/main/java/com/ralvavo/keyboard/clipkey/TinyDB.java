package com.ralvavo.keyboard.clipkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavo.keyboard.clipkey.reskined.def.Const;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The app's storage over the default SharedPreferences. A missing key reads false, "" or 0.
 * Phrases are kept as one JSON list; getPhrasesList returns them in the order "sort" asks for.
 */
public class TinyDB {
    private static final String PHRASES = "phrases";
    private static final String LIST_DELIMITER = "‚‗‚";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean2(String key) {
        return preferences.getBoolean(key, Const.singleModeDef);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Before any pick: dark text on the light keyboard of getKBColor.
     */
    public int getTextColor() {
        return preferences.getInt("textColor", Color.BLACK);
    }

    public int getKBColor() {
        return preferences.getInt("kbColor", Color.WHITE);
    }

    public ArrayList<String> getListString(String key) {
        String joined = getString(key);
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(LIST_DELIMITER)));
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, String.join(LIST_DELIMITER, list));
    }

    public ArrayList<Phrase> getPhrasesList() {
        ArrayList<Phrase> phrases = storedPhrases();
        switch (getString("sort")) {
            case "a-z":
                phrases.sort(Comparator.comparing(Phrase::getPhrase_text, String.CASE_INSENSITIVE_ORDER));
                break;
            case "z-a":
                phrases.sort(Comparator.comparing(Phrase::getPhrase_text, String.CASE_INSENSITIVE_ORDER).reversed());
                break;
            case "time_asc":
                phrases.sort(Comparator.comparingLong(Phrase::getLastUsage));
                break;
            case "time_desc":
                phrases.sort(Comparator.comparingLong(Phrase::getLastUsage).reversed());
                break;
            case "custom":
                phrases.sort(Comparator.comparingInt(Phrase::getPosition));
                break;
        }
        return phrases;
    }

    /**
     * Stores the whole list in its order. Custom positions are renumbered 0 to n-1 in their own
     * order, so a delete leaves no gap that would stop setPhrasePosition's swaps from meeting.
     */
    public void saveSharedPreferencesLogList(ArrayList<Phrase> phrases) {
        ArrayList<Phrase> byPosition = new ArrayList<>(phrases);
        byPosition.sort(Comparator.comparingInt(Phrase::getPosition));
        for (int i = 0; i < byPosition.size(); i++) byPosition.get(i).setPosition(i);
        storePhrases(phrases);
    }

    public void addPhraseToList(Phrase phrase) {
        ArrayList<Phrase> phrases = storedPhrases();
        phrase.setPosition(phrases.size());
        phrases.add(phrase);
        storePhrases(phrases);
    }

    /**
     * Gives the phrase at index of getPhrasesList() the position and stores the list in that
     * order, positions as they are: two calls swap neighbours.
     */
    public void setPhrasePosition(int index, int position) {
        ArrayList<Phrase> phrases = getPhrasesList();
        phrases.get(index).setPosition(position);
        storePhrases(phrases);
    }

    private ArrayList<Phrase> storedPhrases() {
        ArrayList<Phrase> phrases = gson.fromJson(getString(PHRASES), new TypeToken<ArrayList<Phrase>>() {}.getType());
        return phrases == null ? new ArrayList<>() : phrases;
    }

    private void storePhrases(ArrayList<Phrase> phrases) {
        putString(PHRASES, gson.toJson(phrases));
    }
}
