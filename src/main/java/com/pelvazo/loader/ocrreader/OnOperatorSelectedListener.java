/*
 * Callbacks from the operator list to the screen hosting it.
 */
package com.pelvazo.loader.ocrreader;

public interface OnOperatorSelectedListener {
    void onOperatorSelected(boolean isSelected, int id);

    void onOperatorRequired();
}
