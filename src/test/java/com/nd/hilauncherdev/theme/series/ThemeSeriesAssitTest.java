/*
 * Seeds three plain themes into the launcher theme database, then saves a theme series twice
 * through ThemeSeriesAssit. It reads the Theme table back to check which themes were linked and
 * how many series rows exist. Finally it checks that a series with no theme ids is refused.
 */
package com.nd.hilauncherdev.theme.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.theme.db.LauncherThemeDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSeriesAssitTest {

    @Test
    public void savesTheSeriesOnceAndLinksItsThemes() {
        LauncherThemeDataBase base = LauncherThemeDataBase.getInstance(BaseConfig.getApplicationContext());
        SQLiteDatabase db = base.getWritableDatabase();
        // Three type 0 themes, of which only a and b will be listed in the series.
        for (String id : new String[]{"a", "b", "c"}) {
            ContentValues theme = new ContentValues();
            theme.put("ID", id);
            theme.put("type", 0);
            db.insert("Theme", null, theme);
        }
        ThemeSeriesInfo info = new ThemeSeriesInfo();
        info.seriesId = "s1";
        info.seriesName = "Sea's blue";
        info.seriesMark = "sea";
        info.seriesDesc = "Waves";
        // Theme ids are separated by '|'; c is left out to show that unlisted themes stay
        // unlinked.
        info.themeIds = "a|b";

        assertTrue(ThemeSeriesAssit.saveThemeSeriesInfo2Db(info));
        // A second save of the same series is also expected to succeed, not fail as a duplicate.
        assertTrue(ThemeSeriesAssit.saveThemeSeriesInfo2Db(info));

        db = base.getReadableDatabase();
        Cursor themes = db.rawQuery("SELECT ID, ID_FLAG FROM Theme WHERE type = 0 ORDER BY ID", null);
        String linked = "";
        while (themes.moveToNext()) {
            linked += themes.getString(0) + "=" + themes.getString(1) + " ";
        }
        themes.close();
        // Linked themes carry the series id in ID_FLAG, while c keeps null.
        assertEquals("a=s1 b=s1 c=null ", linked);
        // DESC is quoted because it is an SQL keyword; series rows use type 3.
        Cursor series = db.rawQuery("SELECT NAME, EN_NAME, \"DESC\" FROM Theme WHERE ID = ? AND type = 3", new String[]{"s1"});
        // Still exactly one series row after two saves, so the second save replaces the first
        // rather than adding to it.
        assertEquals(1, series.getCount());
        series.moveToFirst();
        // The apostrophe in the name must be stored intact.
        assertEquals("Sea's blue|sea|Waves", series.getString(0) + "|" + series.getString(1) + "|" + series.getString(2));
        series.close();
        base.close();

        info.themeIds = "";
        // An empty theme id list makes the save return false.
        assertFalse(ThemeSeriesAssit.saveThemeSeriesInfo2Db(info));
    }
}
