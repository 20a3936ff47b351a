/*
 * Decides once per process whether a special layout should be used and caches the answer in static
 * fields. On the first call, isSpecialLayout compares the installed version code with the stored
 * version the launcher came from. Only when no upgrade is detected does it apply the device test
 * in isUseSpecialLayout; later calls return the cached value.
 */
package com.nd.hilauncherdev.launcher.adapt;

import android.os.Build;

import com.nd.hilauncherdev.kitset.util.AndroidPackageUtils;
import com.nd.hilauncherdev.kitset.util.TelephoneUtil;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.config.preference.BaseConfigPreferences;

/**
 * Layout适配类
 * <p>
 * 该类判断是否需要使用特殊的Layout; 判断的条件有<br>
 * <li>1.桌面经过版本升级时不使用特殊Layout</li><br>
 * <li>2.系统版本低于API21或三星手机不使用特殊Layout</li><br>
 */
public class LayoutAdaptation {

    /**
     * Together these hold the first computed answer, which stays fixed until the process restarts.
     */
    private static boolean haveInit = false;
    private static boolean isSpecialLayout = false;

//--------------------------------------------------------------------------------------------------------------

    /** 判断是否使用特殊的Layout适配 */
    public static boolean isSpecialLayout()
    {
        if(haveInit){   // 已经判断过了
            return  isSpecialLayout;
        }
        int versionCodeFrom = BaseConfigPreferences.getInstance().getVersionCodeFrom();
        int version = AndroidPackageUtils.getVersionCode(BaseConfig.getApplicationContext(), BaseConfig.getApplicationContext().getPackageName());
        // 判断是否经过升级才进入到这个版本，是则不进行适配
        if(version > versionCodeFrom && versionCodeFrom > 0){
            isSpecialLayout = false;
        }else {
            isSpecialLayout = isUseSpecialLayout();
        }
        haveInit = true;
        
        return isSpecialLayout;
    }

//--------------------------------------------------------------------------------------------------------------
    /** 判断是否使用特殊的Layout */
    public static boolean isUseSpecialLayout()
    {
        // 仅针对系统版本API21及以上
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        }

        // Reached only on API 21 or newer; unlike isSpecialLayout, this method caches nothing, so
        // the phone check runs again on each direct call.
        if(TelephoneUtil.isSamsungPhone()){
            return  false;
        }
        return true;
    }

}
