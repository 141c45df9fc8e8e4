package com.a.a;

import android.view.View;

/** Stand-in for the DialogPlus item click listener. */
public interface w {
    void a(a dialog, Object item, View view, int position);
}
