package com.nd.hilauncherdev.launcher.defhome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * The apps that the system opens by default.
 */
public class AppsDefaultSwitch {

    private final Context context;

    public AppsDefaultSwitch(Context context) {
        this.context = context;
    }

    /**
     * The default home app; null when none is set, that is when home resolves to the system's
     * chooser.
     */
    public ResolveInfo getDefaultHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }
}
