package com.nd.hilauncherdev.launcher.defhome;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * The guide over vivo's settings screen that holds the lock-home switch.
 */
public class VivoSubsectionGuideUI extends SubsectionGuideUI {

    public VivoSubsectionGuideUI(Context context) {
        super(context);
    }

    @Override
    public boolean targetActivityOnTop(Context activity) {
        ComponentName top = topActivity(activity);
        return top != null && "com.android.settings".equals(top.getPackageName());
    }

    /**
     * The top task's top activity, null when there is no task.
     */
    static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }
}
