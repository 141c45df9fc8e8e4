package com.google.android.gms.vision.text;

import android.content.Context;

/** Stand-in for the text recognizer's builder. */
public class f {
    public f(Context context) {
    }

    public d a() {
        return new d();
    }
}
