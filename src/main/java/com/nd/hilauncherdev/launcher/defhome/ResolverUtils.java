/*
 * Guides the user through making this launcher the default home screen. It checks which package
 * the home intent resolves to, and it opens system settings screens for result under two request
 * codes. Each opened screen gets a step-by-step guide that floats over it for up to 30 seconds.
 * The static guide fields keep the last guide shown so the hide methods can close it later.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.SystemUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ResolverUtils {
	/**
	 * Each show call replaces these references, so a hide call only reaches the guide created most
	 * recently.
	 */
	private static VivoSubsectionGuideUI vivoGuide;
	private static VivoDefHomeGuideUI vivoDefHomeGuide;

	/**
	 * Request code passed to startActivityForResult by callVivoLockHomeSwitch, so the calling
	 * activity can tell that screen's result apart.
	 */
	public final static int REQUEST_CLOSE_VIVO_LOCK_HOME = 301;

    /**
     * Request code used by opehHomeSetting when it launches the home settings screen for result.
     */
    public final static int REQUEST_CLOSE_VIVO_DEF_HOME = 302;

	/**
	 * Returns true when the home intent resolves to a concrete package rather than the system
	 * chooser, whose package is "android". On API 19 and above setLastChosenActivity runs before
	 * the check.
	 */
	public static boolean isVivoLockHome(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			setLastChosenActivity(context);
		// If getCurrentResolve fails it returns "", which is not "android", so a failure is also
		// reported as true.
		return !"android".equals(getCurrentResolve(context));
	}

	// Clears the remembered home chooser choice through the hidden IPackageManager API
	private static void setLastChosenActivity(Context context) {
		try {
			// Builds the same implicit home intent that getCurrentResolve resolves, with no
			// component set.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(null);

			IntentFilter filter = null;
			// AppGlobals.getPackageManager is static, so the class object passed as the receiver
			// to invoke is ignored.
			Class<?> clsAppGlobals = Class.forName("android.app.AppGlobals");
			Method mGetPackageManager = clsAppGlobals.getMethod("getPackageManager");
			Object oAppGlobals = mGetPackageManager.invoke(clsAppGlobals, (Object[]) null);

			Class<?> clsIPackageManager = Class.forName("android.content.pm.IPackageManager");
			// The six parameter types must match the hidden method exactly; otherwise getMethod
			// throws and the catch below swallows it.
			Method mSetLastChosenActivity = clsIPackageManager.getMethod(
					"setLastChosenActivity",
					Intent.class, String.class, int.class, IntentFilter.class, int.class, ComponentName.class);
			// Arguments in order: the intent, its resolved MIME type, MATCH_DEFAULT_ONLY flags, a
			// null filter, match 0 and a null component.
			mSetLastChosenActivity.invoke(oAppGlobals, intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY, filter, 0, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resolves the home intent with default-only matching and returns the package of the chosen
	 * activity. Returns "" if resolveActivity gives null (the dereference throws) or the call
	 * fails.
	 */
	public static String getCurrentResolve(Context context) {
		String name = "";
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo resolveinfo = context.getPackageManager()
					.resolveActivity(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			name = resolveinfo.activityInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * A null activity returns silently. If no activity handles the action, startActivityForResult
	 * throws and the guide is never shown.
	 */
	public static void callVivoLockHomeSwitch(Activity activity) {
		if (activity == null) {
			return;
		}
		try {
			Intent _intent = new Intent();
			_intent.setAction("android.settings.SETTINGS.SUB_SETTINGS");
			_intent.putExtra("extra",
					"fragment:com.vivo.settings.DesktopUsageRightsFragment");
			// The settings sub-screen is selected by the fragment name in the "extra" string,
			// under the custom action.
			activity.startActivityForResult(_intent, REQUEST_CLOSE_VIVO_LOCK_HOME);

			showVivoCloseLockGuide(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three items, each with one image and one text. The guide is stored in vivoGuide so
	 * hideVivoGuide can close it before its 30-second limit.
	 */
	private static void showVivoCloseLockGuide(Context context) {
		ArrayList<GuideItem> list = new ArrayList<GuideItem>();
		list.add(new GuideItem(R.drawable.set_def_home_guide_step_1,
				R.string.set_def_home_guide_open_switch));
		list.add(new GuideItem(R.drawable.set_def_home_guide_step_2,
				R.string.set_def_home_guide_close_lock));
		list.add(new GuideItem(R.drawable.set_def_home_guide_step_3,
				R.string.set_def_home_guide_press_return));
		SubsectionGuideTool guideTool = new SubsectionGuideTool(context);
		guideTool.add(list);
		vivoGuide = new VivoSubsectionGuideUI(context);
		vivoGuide.show(guideTool, 30 * 1000);
	}

	/**
	 * The explicit component is launched only if queryIntentActivities finds it, so on devices
	 * without that activity nothing happens. The later setAction replaces the MAIN action given to
	 * the constructor.
	 */
	public static void opehHomeSetting(Activity context){
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setAction("android.settings.HOME_SETTINGS");
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings$HomeSettingsActivity");
            List homeSettings = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (homeSettings.size() > 0) {
                context.startActivityForResult(intent, REQUEST_CLOSE_VIVO_DEF_HOME);
                showVivoSetDefHomeGuide(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * The first item also sets the second image and text, which SubsectionGuideTool puts into the
	 * item's "more" views.
	 */
	private static void showVivoSetDefHomeGuide(Context context) {
		ArrayList<GuideItem> list = new ArrayList<GuideItem>();
		list.add(new GuideItem(R.drawable.set_def_home_guide_step_1,
				R.string.set_def_home_guide_select, R.drawable.set_def_home_guide_step_logo, R.string.set_def_home_guide_select_91));
		list.add(new GuideItem(R.drawable.set_def_home_guide_step_2,
				R.string.set_def_home_guide_select_return));
		SubsectionGuideTool guideTool = new SubsectionGuideTool(context);
		guideTool.add(list);
		vivoDefHomeGuide = new VivoDefHomeGuideUI(context);
		vivoDefHomeGuide.show(guideTool, 30 * 1000);
	}

	/**
	 * Clears the reference after hiding, so a second call does nothing.
	 */
	public static void hideVivoGuide() {
		if (vivoGuide != null) {
			vivoGuide.hide();
			vivoGuide = null;
		}
	}

	public static void hideVivoSetDefHomeGuide() {
		if (vivoDefHomeGuide != null) {
			vivoDefHomeGuide.hide();
		}
	}

    /**
     * The guide is kept only in a local variable, so no hide method here can close it. A 5000 ms
     * minimum delays its top-activity check.
     */
    public static void showVivoOS4Guide(Context context){
        ArrayList<GuideItem> list = new ArrayList<GuideItem>();
        list.add(new GuideItem(R.drawable.set_def_home_guide_step_1,
                R.string.set_def_home_guide_default));
        list.add(new GuideItem(R.drawable.set_def_home_guide_step_2,
                R.string.set_def_home_guide_default_desk));
        list.add(new GuideItem(R.drawable.set_def_home_guide_step_3,
                R.string.set_def_home_guide_chose));
        SubsectionGuideTool guideTool = new SubsectionGuideTool(context);
        guideTool.add(list);
        VivoOS4SubsectionGuideUI guide = new VivoOS4SubsectionGuideUI(context);
        guide.setMinTime(5000);
        guide.show(guideTool, 30 * 1000);
    }

    public static void showVivoDefault(Context context){
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
                "com.android.settings.Settings$VivoApplicationSettingsActivity");
        // NEW_TASK is required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemUtil.startActivitySafely(context, intent);
    }
}
