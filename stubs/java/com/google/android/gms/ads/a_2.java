package com.google.android.gms.ads;

/** Stand-in for the ads listener: loaded and failed. */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
