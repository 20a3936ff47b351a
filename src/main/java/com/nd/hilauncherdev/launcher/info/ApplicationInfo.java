package com.nd.hilauncherdev.launcher.info;

/**
 * An application icon on the workspace.
 */
public class ApplicationInfo {

    /** A newly installed app shows a mark until it is first pressed. */
    public boolean isNewInstall = false;
}
