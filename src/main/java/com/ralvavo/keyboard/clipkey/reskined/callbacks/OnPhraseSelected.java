/*
 * Callback that passes a listener a phrase together with an int position.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

public interface OnPhraseSelected {
    public void onPhraseSelected(int position, Phrase phrase);
}
