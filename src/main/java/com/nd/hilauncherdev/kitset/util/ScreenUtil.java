package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nd.hilauncherdev.launcher.config.BaseConfig;

/**
 * Screen sizes and unit conversions. The members without a Context read the application context
 * registered in BaseConfig.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static DisplayMetrics getMetrics() {
        return BaseConfig.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return getMetrics().density;
    }

    /**
     * {width, height} of the screen in px.
     */
    public static int[] getScreenWH() {
        DisplayMetrics dm = getMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getCurrentScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The display's real height in px, system bars included.
     */
    public static int getSreenRealHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * A screen narrower than 320dp.
     */
    public static boolean isUnusual(Context context) {
        return widthDp(context) < 320;
    }

    /**
     * A screen 400dp wide or more takes the 5x5 layout.
     */
    public static boolean is5X5Layout(Context context) {
        return widthDp(context) >= 400;
    }

    private static float widthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
