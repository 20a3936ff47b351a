package com.nd.hilauncherdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.nd.hilauncherdev.launcher.IBaseLauncherApplication;
import com.nd.hilauncherdev.launcher.adapt.LauncherLayoutConfigurator;
import com.nd.hilauncherdev.launcher.adapt.LayoutAdaptation;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.config.IconAndTextSizeConfig;
import com.nd.hilauncherdev.launcher.defhome.FloatManager;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.load.Callbacks;
import com.nd.hilauncherdev.launcher.model.load.LauncherLoaderHelper;
import com.nd.hilauncherdev.launcher.support.BaseIconCache;
import com.nd.hilauncherdev.launcher.view.ClickStateUI;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The launcher app's part in the tests (robolectric.properties names it): it registers itself with
 * BaseConfig and hands in a helper whose answers a test sets. Each test starts with the library's
 * process-wide caches cleared, as in a new process.
 */
public class LauncherTestApp extends Application implements IBaseLauncherApplication {

    public static int size;
    public static boolean showDockbarText;
    public static View lockedView;
    public static LauncherLoaderHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();
        size = 0;
        showDockbarText = true;
        lockedView = null;
        helper = new LauncherLoaderHelper() {
            public int getDockBarIconSize(Context context) { return size; }
            public int getWorkspaceIconTextPadding(Context context) { return size; }
            public int getLargeIconSize(Context context) { return size; }
            public int getIconTextSize(Context context) { return size; }
            public boolean isShowDockbarText() { return showDockbarText; }
            public boolean isLockedView(View view) { return view == lockedView; }
        };
        BaseConfig.setApplicationContext(this);
        BaseConfig.setBaseLauncher(null);
        set(LauncherLayoutConfigurator.class, "instance", null);
        set(LayoutAdaptation.class, "haveInit", false);
        set(FloatManager.class, "instance", null);
        IconAndTextSizeConfig.isUnusual = -1;
        ClickStateUI.hasActionClick = false;
    }

    /** Starts an activity standing for the launcher and registers it, as the app does. */
    public static Activity launcher() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BaseConfig.setBaseLauncher(launcher);
        return launcher;
    }

    /** Lets the main looper's clock run on, a 16 ms frame at a time, with its messages and animations. */
    public static void idle(long ms) {
        long left = ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
            left -= 16;
        } while (left > 0);
    }

    public static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public BaseLauncherModel setLauncher(Callbacks callbacks) { return null; }
    public BaseLauncherModel getModel() { return null; }
    public BaseIconCache getIconCache() { return null; }
    public LauncherLoaderHelper getLauncherHelper() { return helper; }
}
