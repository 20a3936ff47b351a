/*
 * Opens launcher_theme.db at version 1 through SQLiteOpenHelper, which calls onCreate to build
 * table Theme the first time the file is opened. query and execSQL are thin wrappers over the
 * readable and writable database.
 */
package com.nd.hilauncherdev.theme.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's theme database: table Theme holds the installed themes and the theme series
 * (type 3).
 */
public class LauncherThemeDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "launcher_theme.db";
    private static final int DB_VERSION = 1;

    private LauncherThemeDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * A helper on the database file; callers close it when done.
     */
    public static LauncherThemeDataBase getInstance(Context context) {
        // Each call returns a new helper on the application context, so the helper holds no
        // activity.
        return new LauncherThemeDataBase(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DESC is an SQL keyword, so that column name is quoted. No column has a key or
        // constraint, so rows with the same ID can coexist.
        db.execSQL("CREATE TABLE Theme (ID TEXT, NAME TEXT, EN_NAME TEXT, \"DESC\" TEXT, EN_DESC TEXT,"
                + " Version TEXT, type INTEGER, pandaflag INTEGER, versioncode INTEGER, base_density REAL,"
                + " ID_FLAG TEXT, PATH TEXT, install_time INTEGER, use_time INTEGER, use_count INTEGER,"
                + " support_v6 INTEGER, guarded INTEGER, guarded_version INTEGER, res_type INTEGER,"
                + " launcher_min_version INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String sql) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Runs one statement; false when it fails.
     */
    public boolean execSQL(String sql) {
        try {
            // Only SQLException is caught; it is printed and reported as false.
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
