package com.nd.hilauncherdev.launcher.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.BaseConfig;

/**
 * The launcher's own settings, kept in the application's shared preferences.
 */
public class BaseConfigPreferences {

    private static final String NAME = "base_config";

    private static final String KEY_VERSION_CODE_FROM = "version_code_from";

    private static BaseConfigPreferences instance;

    public static synchronized BaseConfigPreferences getInstance() {
        if (instance == null) {
            instance = new BaseConfigPreferences();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseConfig.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The version code the launcher was upgraded from; 0 until one is set.
     */
    public int getVersionCodeFrom() {
        return sp().getInt(KEY_VERSION_CODE_FROM, 0);
    }

    public void setVersionCodeFrom(int versionCode) {
        sp().edit().putInt(KEY_VERSION_CODE_FROM, versionCode).commit();
    }
}
