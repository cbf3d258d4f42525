/*
 * Callback interface that hands a listener a list of phrases through its single method.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import java.util.ArrayList;

public interface OnEnabledChanged {
    public void onEnabledChanged(ArrayList<Phrase> phrases);
}
