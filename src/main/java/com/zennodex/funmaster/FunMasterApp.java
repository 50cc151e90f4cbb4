/*
 * Records itself in a static field when constructed, for getInstance, and installs CrashHandler as
 * the default uncaught-exception handler.
 */
package com.zennodex.funmaster;

import android.app.Application;

public class FunMasterApp extends Application {
    private static FunMasterApp instance;

    public FunMasterApp() {
        instance = this;
    }

    public static FunMasterApp getInstance() {
        return instance;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
