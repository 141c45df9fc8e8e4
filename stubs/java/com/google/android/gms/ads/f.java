package com.google.android.gms.ads;

/** Stand-in for the ad request builder: the built request carries nothing. */
public class f {
    public f a() {
        return this;
    }
}
