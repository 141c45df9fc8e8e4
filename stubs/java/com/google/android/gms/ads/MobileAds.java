package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ads service's start: nothing is served here, so it only logs. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialised " + appId);
    }
}
