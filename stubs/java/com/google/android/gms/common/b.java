package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Play services availability check: looks for the package on the device. */
public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** 0 when the package is installed, else 1 (missing). */
    public int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public Dialog a(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + code + ").")
                .setPositiveButton("OK", null)
                .create();
    }
}
