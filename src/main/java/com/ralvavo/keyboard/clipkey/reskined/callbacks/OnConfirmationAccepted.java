/*
 * Reports a yes-or-no answer; DeletePhrasePopup sends true only from its confirm button.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

public interface OnConfirmationAccepted {
    void onDeleteConfirmed(boolean confirmed);
}
