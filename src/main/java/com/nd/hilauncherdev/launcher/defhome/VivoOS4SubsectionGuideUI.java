/*
 * Reports vivo OS 4's default-applications screen as on top only on an exact class-name match of
 * the top task's top activity. Any other settings screen, or no task, gives false.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.content.ComponentName;
import android.content.Context;

/**
 * The guide over the default applications screen of vivo's OS 4.
 */
public class VivoOS4SubsectionGuideUI extends SubsectionGuideUI {

    public VivoOS4SubsectionGuideUI(Context context) {
        super(context);
    }

    @Override
    public boolean targetActivityOnTop(Context activity) {
        ComponentName top = VivoSubsectionGuideUI.topActivity(activity);
        return top != null && "com.android.settings.Settings$VivoApplicationSettingsActivity".equals(top.getClassName());
    }
}
