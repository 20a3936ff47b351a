/*
 * The example launcher's Application. On create it records itself in BaseConfig, and
 * LauncherConfig.getLauncherHelper later finds it there. Each IBaseLauncherApplication getter
 * returns a model, icon cache or helper built once with the instance.
 */
package com.nd.hilauncherdev.example;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.launcher.IBaseLauncherApplication;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.load.Callbacks;
import com.nd.hilauncherdev.launcher.model.load.LauncherLoaderHelper;
import com.nd.hilauncherdev.launcher.support.BaseIconCache;

/**
 * The launcher app's Application: registers itself with the library and hands in its helper.
 */
public class ExampleApplication extends Application implements IBaseLauncherApplication {

    private final BaseLauncherModel model = new BaseLauncherModel();
    private final BaseIconCache iconCache = new BaseIconCache();

    /** A 60 px dock icon; the library's own sizes for the rest. */
    private final LauncherLoaderHelper helper = new LauncherLoaderHelper() {
        public int getDockBarIconSize(Context context) { return 60; }
        // A positive value, so it replaces the library's padding, unlike the two zeros below.
        public int getWorkspaceIconTextPadding(Context context) { return 4; }
        public int getLargeIconSize(Context context) { return 0; }
        public int getIconTextSize(Context context) { return 0; }
        public boolean isShowDockbarText() { return true; }
        public boolean isLockedView(View view) { return false; }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Code that reads the context without being handed one, such as ScreenUtil.getMetrics,
        // gets this application.
        BaseConfig.setApplicationContext(this);
    }

    /**
     * Ignores the callbacks and returns the same model that getModel returns.
     */
    public BaseLauncherModel setLauncher(Callbacks callbacks) { return model; }
    public BaseLauncherModel getModel() { return model; }
    public BaseIconCache getIconCache() { return iconCache; }
    public LauncherLoaderHelper getLauncherHelper() { return helper; }
}
