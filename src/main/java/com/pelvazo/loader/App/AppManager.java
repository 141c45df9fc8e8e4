/*
 * Application subclass that stores itself in two static fields at startup. context stays null
 * until onCreate runs.
 */
package com.pelvazo.loader.App;

import android.app.Application;
import android.content.Context;

public class AppManager extends Application {
    public static Context context;
    private static AppManager instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.context = this;
        instance = this;
    }
}
