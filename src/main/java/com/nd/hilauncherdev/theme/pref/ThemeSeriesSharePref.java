/*
 * Keeps theme-series state in one SharedPreferences file opened with MODE_MULTI_PROCESS: the time
 * of the last series switch, a flag for the hint shown when a non-series theme replaces a series
 * theme, and free string entries by caller-given key. Each method reopens the same file by name,
 * so they all share one store, and no call order is needed.
 */
package com.nd.hilauncherdev.theme.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ThemeSeriesSharePref {

    /**
     * The fixed keys and any caller-given string keys live in this one file, so a string key equal
     * to a fixed key name would hit the same entry.
     */
    private static final String PANDA_THEME_SERIES = "panda_theme_series";

    // 记录主题换系列的最后一次更换日期
    private static final String THEME_SERIES_LAST_SWITCH_DATE = "theme_series_last_switch_date";

    // 显示非系列主题替换系列主题的提示语
    private static final String SHOW_THEME_SERIES_END_HINT = "show_theme_series_end_hint";

    /**
     * 获取最后一次更换主题系列的时间
     */
    public static long getThemeSeriesLastSwitchDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        // Returns -1 when nothing was saved or after the clear call.
        return sp.getLong(THEME_SERIES_LAST_SWITCH_DATE, -1);
    }

    /**
     * 保存最后一次更换主题系列的时间
     */
    public static void setThemeSeriesLastSwitchDate(Context context, long lastSwitchDate) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        // commit() writes synchronously on the calling thread; its boolean result is ignored.
        sp.edit().putLong(THEME_SERIES_LAST_SWITCH_DATE, lastSwitchDate).commit();
    }

    /**
     * 清除本地最后一次更换主题系列的时间
     */
    public static void clearThemeSeriesLastSwitchDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        sp.edit().remove(THEME_SERIES_LAST_SWITCH_DATE).commit();
    }

    /**
     * 是否显示非系列主题替换系列主题的提示语
     */
    public static boolean isShowThemeSeriesEndHint(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        // Defaults to false, so the hint stays hidden until set to true.
        return sp.getBoolean(SHOW_THEME_SERIES_END_HINT, false);
    }

    /**
     * 保存是否显示非系列主题替换系列主题的提示语
     */
    public static void setShowThemeSeriesEndHint(Context context, boolean showHint) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean(SHOW_THEME_SERIES_END_HINT, showHint).commit();
    }

    /**
     * 清除是否显示非系列主题替换系列主题的提示语
     */
    public static void clearShowThemeSeriesEndHint(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        sp.edit().remove(SHOW_THEME_SERIES_END_HINT).commit();
    }

    public static String getStringValueByKey(Context context, String key) {
        // A null or "" key returns null, the same result as a key with no entry.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        return sp.getString(key, null);
    }

    public static void setStringValueByKey(Context context, String key, String value) {
        // An empty or null value is not stored, so any old value under the key stays; use
        // removeByKey to delete it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        sp.edit().putString(key, value).commit();
    }

    public static void removeByKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PANDA_THEME_SERIES, Context.MODE_MULTI_PROCESS);
        sp.edit().remove(key).commit();
    }

}
