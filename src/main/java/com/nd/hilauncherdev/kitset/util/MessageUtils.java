/*
 * Shows a string resource's text in a long toast.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    public static void makeLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
