package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the analytics service: each event is logged. */
public class a {
    public static a a(Context context) {
        return new a();
    }

    public void a(String name, Bundle params) {
        Log.i("Analytics", name + " " + params);
    }
}
