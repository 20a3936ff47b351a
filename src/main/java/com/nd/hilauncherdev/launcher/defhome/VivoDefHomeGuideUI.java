/*
 * Reports the guide's target as on top only when the top task's top activity, found by
 * VivoSubsectionGuideUI.topActivity, is the settings app's home settings class. With no task, it
 * answers false.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.content.ComponentName;
import android.content.Context;

/**
 * The guide over the home settings screen.
 */
public class VivoDefHomeGuideUI extends SubsectionGuideUI {

    public VivoDefHomeGuideUI(Context context) {
        super(context);
    }

    @Override
    public boolean targetActivityOnTop(Context activity) {
        ComponentName top = VivoSubsectionGuideUI.topActivity(activity);
        return top != null && "com.android.settings.Settings$HomeSettingsActivity".equals(top.getClassName());
    }
}
