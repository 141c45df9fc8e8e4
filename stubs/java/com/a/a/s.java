package com.a.a;

/** Stand-in for the DialogPlus dismiss listener. */
public interface s {
    void a(a dialog);
}
