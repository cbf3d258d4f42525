/*
 * Carries an edit result: ChangePhrasePopup sends true with new text, otherwise false with empty
 * text.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

public interface OnContentChanged {
    void onContentChanged(Boolean result, String txt);
}
