/*
 * Receives a picked color: SelectColorPopup calls the first method for background picks and the
 * second for text picks.
 */
package com.ralvavo.keyboard.clipkey.reskined.callbacks;

import com.skydoves.colorpickerview.ColorEnvelope;

public interface OnColorSelected {
    public void onKbColorSelected(ColorEnvelope colorEnvelope);
    public void onTextColorSelected(ColorEnvelope colorEnvelope);
}
