/*
 * Answers questions about the phone's model, maker and ROM from Build fields and system
 * properties; each check is a plain string comparison.
 */
package com.nd.hilauncherdev.kitset.util;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * The phone's model, maker and system ROM.
 */
public class TelephoneUtil {

    public static String getMachineName() {
        return Build.MODEL;
    }

    /**
     * The MIUI version's digits ("V5" gives "5"); null when the phone has no MIUI.
     */
    public static String getMiuiVersion() {
        // \D removes every non-digit, so "V12" gives "12". An unset property reads as the empty
        // string and yields null.
        String version = SystemProperties.get("ro.miui.ui.version.name").replaceAll("\\D", "");
        return TextUtils.isEmpty(version) ? null : version;
    }

    public static boolean isMIMoble() {
        // The literal is the receiver, so a null maker gives false; case is ignored, so "XIAOMI"
        // also matches.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMI2Moble() {
        // startsWith also matches any longer model name that begins with "MI 2".
        return Build.MODEL != null && Build.MODEL.startsWith("MI 2");
    }

    public static boolean isSamsungPhone() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuPhone() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHTC_ONE() {
        return Build.MODEL != null && Build.MODEL.contains("HTC One");
    }

    public static boolean isOppoColorOS200() {
        // Only this exact ROM version string counts; any other version gives false.
        return "V2.0.0".equals(SystemProperties.get("ro.build.version.opporom"));
    }
}
