package com.nd.hilauncherdev.launcher.config;

import android.app.Activity;
import android.content.Context;

/**
 * The launcher app's application and launcher activity, registered by the app when it starts.
 */
public class BaseConfig {

    /** The launcher app's package, the one whose R the library uses. */
    public static final String PKG_NAME = "com.nd.android.pandahome2";

    private static Context applicationContext;
    private static Activity baseLauncher;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Activity getBaseLauncher() {
        return baseLauncher;
    }

    public static void setBaseLauncher(Activity launcher) {
        baseLauncher = launcher;
    }

    /**
     * The application's data folder; the cached tables live under it.
     */
    public static String getApplicationDataPath() {
        return applicationContext.getApplicationInfo().dataDir;
    }
}
