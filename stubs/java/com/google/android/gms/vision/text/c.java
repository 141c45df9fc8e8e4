package com.google.android.gms.vision.text;

import android.graphics.Rect;

/** Stand-in for a recognized text block: its text and its box in the upright frame. */
public class c {
    private final String value;
    private final Rect box;

    c(String value, Rect box) {
        this.value = value;
        this.box = box;
    }

    public String a() {
        return value;
    }

    public Rect b() {
        return box;
    }
}
