package com.google.android.gms.vision.text;

import android.graphics.Rect;

/** Stand-in for a recognized text block: its text and its box in the upright frame. */
public class TextBlock {
    private final String value;
    private final Rect box;

    TextBlock(String value, Rect box) {
        this.value = value;
        this.box = box;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return box;
    }
}
