/*
 * Reports whether AddNewPhrasePopup closed by its add button (true) or by close or back (false).
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

public interface onPhraseAdded {
    public void onPhraseAdded(boolean result);
}
