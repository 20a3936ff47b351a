package com.nd.hilauncherdev.launcher.config;

import com.nd.hilauncherdev.launcher.IBaseLauncherApplication;
import com.nd.hilauncherdev.launcher.model.load.LauncherLoaderHelper;

public class LauncherConfig {

    /**
     * The helper that the launcher application hands in; null when the application is not an
     * IBaseLauncherApplication.
     */
    public static LauncherLoaderHelper getLauncherHelper() {
        if (BaseConfig.getApplicationContext() instanceof IBaseLauncherApplication) {
            return ((IBaseLauncherApplication) BaseConfig.getApplicationContext()).getLauncherHelper();
        }
        return null;
    }
}
