package com.nd.hilauncherdev.launcher.model.load;

import android.content.Context;
import android.view.View;

/**
 * Sizes and states that the launcher app decides; the app hands it in through
 * IBaseLauncherApplication.getLauncherHelper(). Sizes are px; 0 or less means "use the library's
 * size".
 */
public abstract class LauncherLoaderHelper {

    public abstract int getDockBarIconSize(Context context);

    public abstract int getWorkspaceIconTextPadding(Context context);

    public abstract int getLargeIconSize(Context context);

    public abstract int getIconTextSize(Context context);

    public abstract boolean isShowDockbarText();

    /** A locked view shows no press state. */
    public abstract boolean isLockedView(View view);
}
