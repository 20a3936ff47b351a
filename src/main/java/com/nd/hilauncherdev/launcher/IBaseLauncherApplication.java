/*
 * Declares what an application object gives the launcher: it registers a Callbacks receiver and
 * gets back the BaseLauncherModel, and it gives access to that model, the shared icon cache and
 * the loader helper.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.load.Callbacks;
import com.nd.hilauncherdev.launcher.model.load.LauncherLoaderHelper;
import com.nd.hilauncherdev.launcher.support.BaseIconCache;

public interface IBaseLauncherApplication {
    /**
     * 设置启动器回调接口
     */
    BaseLauncherModel setLauncher(Callbacks callbacks);

    /**
     * 获得桌面数据层
     */
    BaseLauncherModel getModel();

    /**
     * 获取应用程序图标缓存
     */
    BaseIconCache getIconCache();

    /**
     * 获得桌面helper
     */
    LauncherLoaderHelper getLauncherHelper();
}
