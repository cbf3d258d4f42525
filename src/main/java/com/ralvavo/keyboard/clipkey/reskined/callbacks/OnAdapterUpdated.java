/*
 * Callback interface through which a listener receives an updated list of phrases.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import java.util.ArrayList;

public interface OnAdapterUpdated {
    public void onAdapterUpdated(ArrayList<Phrase> phrases);
}
