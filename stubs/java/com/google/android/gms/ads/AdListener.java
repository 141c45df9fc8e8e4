package com.google.android.gms.ads;

/** Stand-in for the ads listener: loaded and failed. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
