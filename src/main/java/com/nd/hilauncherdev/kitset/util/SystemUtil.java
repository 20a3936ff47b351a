package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.Intent;

public class SystemUtil {

    /**
     * Starts the activity; false when nothing can start it.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
