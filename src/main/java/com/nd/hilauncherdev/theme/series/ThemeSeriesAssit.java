/*
 * Saves a theme series into the Theme table. It builds a quoted, escaped ID list from the
 * pipe-separated themeIds and checks for an existing type-3 row with the series ID. It then tags
 * each member theme's ID_FLAG with the series ID and inserts the series row only when it is
 * absent. The result is true only when the update succeeds and the series row exists or was
 * inserted.
 */
package com.nd.hilauncherdev.theme.series;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.theme.db.LauncherThemeDataBase;

public class ThemeSeriesAssit {
    
    public static final String ACTION_APPLY_THEME_SERIES = "com.nd.android.internal.apply.themeseries";

    /**
     * 将主题系列信息保存到数据库
     */
    public static boolean saveThemeSeriesInfo2Db(ThemeSeriesInfo seriesInfo){
        // Null info or empty themeIds returns false before the database is opened.
        if(null == seriesInfo || TextUtils.isEmpty(seriesInfo.themeIds))
            return false;
        Cursor cs = null;
        LauncherThemeDataBase db = null;
        String themeIdFilter = "";
        try {
            boolean ret = false;
            // split takes a regex, so the pipe is escaped; for example "a|b" yields the filter
            // 'a','b'.
            String[] themeIdArray = seriesInfo.themeIds.split("\\|");
            if(null == themeIdArray)
                return false;
            for(int i=0;i<themeIdArray.length;i++){
                if(0 != i){
                    themeIdFilter += ",";
                }
                themeIdFilter += "'" + escapeSql(themeIdArray[i]) + "'";
            }
            
            // true when the series row already exists, so no insert is needed
            boolean seriesExists = false;
            db = LauncherThemeDataBase.getInstance(BaseConfig.getApplicationContext());
            // Type 3 marks series rows, matching the type value the insert below writes.
            String querySql = "select * from Theme WHERE ID='" + escapeSql(seriesInfo.seriesId) + "' AND type=" + 3;
            cs = db.query(querySql);
            if(null != cs && cs.getCount() > 0){
                seriesExists = true;
            }
            
            String[] sqls = {"update 'Theme' set " +
                    "ID_FLAG='" + escapeSql(seriesInfo.seriesId) + "' " +
                    "WHERE ID in (" + themeIdFilter + ")",
                    "INSERT INTO 'Theme'(" +
                    "'ID','NAME','EN_NAME','DESC','EN_DESC','Version','type','pandaflag','versioncode'" +
                    ",'base_density','ID_FLAG','PATH','install_time','use_time','use_count','support_v6'" +
                    ",'guarded','guarded_version','res_type','launcher_min_version')" +
                    " VALUES('%s','%s','%s','%s','%s','%s','%s',%s,%s,%s,'%s','%s',%s,%s,%s,%s,%s,%s,%s,%s)",
            };
            // Arguments fill the twenty placeholders in column order: interval goes to pandaflag,
            // themeIds to ID_FLAG, both timestamps to install_time and use_time, and 5998 to
            // launcher_min_version.
            String themeSQL = String.format(sqls[1], escapeSql(seriesInfo.seriesId), escapeSql(seriesInfo.seriesName), escapeSql(seriesInfo.seriesMark), escapeSql(seriesInfo.seriesDesc)
                    , "", "1.0", 3, seriesInfo.interval
                    , 1, 1.5
                    , escapeSql(seriesInfo.themeIds), "", System.currentTimeMillis(), System.currentTimeMillis(), 0, 1, 0, 1, 0, 5998);
            // The update runs even when the series exists, so re-saving relinks the member themes.
            boolean themesLinked = db.execSQL(sqls[0]);
            if(!seriesExists){
                seriesExists = db.execSQL(themeSQL);
            }
            ret = themesLinked && seriesExists;
            
            if(!ret){
                Log.e("ThemeManagerFactory", "save to db seriesId=" + seriesInfo.seriesId + " failed...");
                return false;
            }else{
                Log.e("ThemeManagerFactory", "save to db seriesId=" + seriesInfo.seriesId + " successful...");
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.e("ThemeManagerFactory", "save to db seriesId=" + seriesInfo.seriesId + " failed...");
            return false;
        } finally {
            if(null != cs)
                cs.close();
            if(null != db)
                db.close();
        }
        return true;
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal.
     */
    private static String escapeSql(String value){
        // A null passes through, and String.format renders it as the text null.
        if(null == value)
            return null;
        return value.replace("'", "''");
    }
}
