/*
 * Guides the user to make this launcher the default home app by trying a chain of device-specific
 * routes until one of them starts an activity. startGuideSurface drives the chain. A JSON table,
 * read from a cached file and then from a bundled asset, picks a target screen by phone model or
 * by OS version range. Failing that, checks on system properties and TelephoneUtil send the user
 * either to a settings screen or to one of the app's own resolver activities. When a settings
 * screen is opened, a TipHandler polls the foreground task, shows a tip window while that screen
 * is in front and removes it once the user leaves.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.MessageUtils;
import com.nd.hilauncherdev.kitset.util.TelephoneUtil;
import com.nd.hilauncherdev.launcher.config.BaseConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * All members are static and the class keeps no per-call state except miVersion, so callers use it
 * directly without creating an instance.
 */
public class BaseCenterControl {

    /**
     * Path relative to BaseConfig.getApplicationDataPath(); findAndStartHomeSelectActivity reads
     * this file before it tries the bundled asset table.
     */
    public final static String file_default_home_table = "/caches/defaultth.json";
    /**
     * Sentinel returned by compareToVersion when an argument is missing or a compared part is not
     * an integer. Because it lies far below 0, it fails every ">= 0" or "> 0" range test in this
     * class, so an unparsable version never matches a range.
     */
    public final static int CANNOT_COMPARE = -10000;

    /**
     * Version code from TelephoneUtil.getMiuiVersion(), refreshed on every startGuideSurface call.
     * Only the strings "4" and "5" and numeric codes of 7 or more select a route.
     */
    private static String miVersion = null;

    /**
     * 选择默认Luncher
     *
     * @param context
     * @return
     */
    public static boolean startGuideSurface(Context context) {
        // The table lookup runs first, so a matching entry in the cached or bundled table
        // overrides every hard-coded device route below.
        if (findAndStartHomeSelectActivity(context))
            return true;

        String emuiVersion = getPhoneVersion("ro.build.version.emui");//获取华为emui版本号
        if (emuiVersion != null) {
            // Together the two tests accept versions in the range [3.0, 4.1). compareTo30 >= 0
            // means the property is at least "3.0", and compareTo41 > 0 means "4.1" is higher than
            // the property. For example, "4.0" gives 1 and 1 and takes this route. "4.1" gives
            // compareTo41 = 0 and falls through, and an unparsable value gives CANNOT_COMPARE and
            // also falls through.
            int compareTo30 = compareToVersion("3.0", emuiVersion);
            int compareTo41 = compareToVersion(emuiVersion, "4.1");
            //华为引导
            if (compareTo30 >= 0 && compareTo41 > 0) {
                setDefaultHomeForHW(context);
                return true;
            }
        }

        // The order below matters. setDefaultHomeForMIUI9 takes codes of 7 and above, "4" then
        // gets the simulated details page, and the two device models get the details-settings
        // route. Code "5" bypasses the isSupport gate and is sent to ResolverActivityMi2.
        miVersion = TelephoneUtil.getMiuiVersion();
        //MIUI V9以上
        if (setDefaultHomeForMIUI9(context, miVersion))
            return true;

        // MI 2 模拟应用详情页,点击清楚默认打开操作
        if ("4".equals(miVersion))
            return setDefaultHomeForMI(context);
        //酷派 8690/T2-C01 默认设置取消指引
        if (removeDefaultForCoolPad8690(null, context))
            return true;

        // 系统确认指引
        if (!isSupport() && !"5".equals(miVersion))
            return false;

        // Past the gate, the HOME intent is aimed explicitly at one of this app's own resolver
        // activities in BaseConfig.PKG_NAME rather than at the system chooser.
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mHomeIntent.setFlags(mHomeIntent.getFlags()
                & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //MI2处理逻辑部同
        if ("5".equals(miVersion)) {
            mHomeIntent.setComponent(new ComponentName(BaseConfig.PKG_NAME, "com.nd.hilauncherdev.launcher.defhome.ResolverActivityMi2"));

        } else {
            // Below API 16 the intent targets ResolverActivity14; at API 16 and above it targets
            // ResolverActivity16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                mHomeIntent.setComponent(new ComponentName(BaseConfig.PKG_NAME, "com.nd.hilauncherdev.launcher.defhome.ResolverActivity14"));
            else
                mHomeIntent.setComponent(new ComponentName(BaseConfig.PKG_NAME, "com.nd.hilauncherdev.launcher.defhome.ResolverActivity16"));
        }
        // A failed launch, such as a component that cannot be found, returns false so the caller
        // knows no guide was shown.
        try {
            context.startActivity(mHomeIntent);
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 是否支持系统确认指引
     */
    private static boolean isSupport() {
        // Returns true only for API levels 14 through 20, and only on devices that none of the
        // vendor and model checks below exclude.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return false;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
            return false;
        if (TelephoneUtil.isMIMoble())
            return false;
        if (TelephoneUtil.isMI2Moble())
            return false;

        if (TelephoneUtil.isOppoColorOS200())
            return false;

        //酷派 8690/T2-C01 默认设置取消指引
        if (is8690T00())
            return false;
        if (isCoolpadT2C01())
            return false;
        if (TelephoneUtil.isMeizuPhone())
            return false;
        if (TelephoneUtil.isHTC_ONE())
            return false;

        return true;
    }

    /**
     * The bundled "ostable.txt" asset is tried only when the cached file is missing, empty or did
     * not launch anything. The method returns true as soon as either table starts an activity.
     */
    public static boolean findAndStartHomeSelectActivity(Context ctx){
        String jsonStr = FileUtil.readFileContent(BaseConfig.getApplicationDataPath() + file_default_home_table);
        boolean startActivity = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            startActivity = startDefaultHomeActivity(ctx, jsonStr);
        }
        if(startActivity)return true;

        jsonStr = FileUtil.readAssetsContent(ctx , "ostable.txt");
        if (!TextUtils.isEmpty(jsonStr)) {
            startActivity = startDefaultHomeActivity(ctx, jsonStr);
        }
        if(startActivity)return true;
        return false;
    }

    /**
     * Parses the "default_home_config" object from jsonStr, picks an entry for this device and
     * launches it. It returns false on a parse error, when no entry matches, or when the launch
     * fails.
     */
    public static boolean startDefaultHomeActivity(Context ctx , String jsonStr) {
            JSONObject default_home_config = null;
            try{
                JSONObject object = new JSONObject(jsonStr);
                default_home_config = object.getJSONObject("default_home_config");
                if (default_home_config == null)
                    return false;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }

            ArrayList<HomeUtil.HomeActivityInfo> homeActivityList = HomeUtil.json2HomeActivityInfo(default_home_config);
            HomeUtil.HomeActivityInfo result = null;
            HomeUtil.PhoneOSInfo osInfo = null;

            if(homeActivityList.size()<=0){
                return true;
            }

            // The loop has no break, so when several entries carry the current Build.MODEL, the
            // last one in the list wins. Entries with a null or empty phoneName take part only in
            // the OS match below.
            for(int i = 0 ; i < homeActivityList.size() ; i++){
                HomeUtil.HomeActivityInfo info = homeActivityList.get(i);
                if (info.phoneName != null && !info.phoneName.equals("")) {
                    if (info.phoneName.equals(Build.MODEL)) {
                        result = info;
                    }
                }
            }

            // The OS is detected only when no model matched, so osInfo stays null for model
            // matches and keeps the special branches below off for them. The first entry with the
            // same OSName whose half-open range [versionStart, versionEnd) contains currentVersion
            // wins. For example, start "3.0", end "4.0" and current "3.5" give r1 = 1 and r2 = 1,
            // a match, while current "4.0" gives r2 = 0 and no match.
            if(result == null){
                osInfo = HomeUtil.getOsVersion(HomeUtil.json2PhoneOSTable(default_home_config));
                if(osInfo!=null){
                    for(int i = 0 ; i < homeActivityList.size() ; i++){
                        HomeUtil.HomeActivityInfo info = homeActivityList.get(i);
                        if(info.OSName.equals(osInfo.osName)){
                            int r1 = BaseCenterControl.compareToVersion(info.versionStart, osInfo.currentVersion);
                            int r2 = BaseCenterControl.compareToVersion(osInfo.currentVersion, info.versionEnd);
                            if(r1>=0&&r2>0){
                                result = info;
                                break;
                            }
                        }
                    }
                }
            }

            if(result == null)
                return false;

            //特殊处理逻辑
            if(result.OSName.equals("funtouch")&&result.special&&osInfo!=null&&osInfo.buildTime>=result.startBuildTime&&osInfo.buildTime<result.endBuildTime&&result.versionStart.equals("4.0")){
                ResolverUtils.showVivoDefault(BaseConfig.getBaseLauncher());
                ResolverUtils.showVivoOS4Guide(BaseConfig.getBaseLauncher());
                return true;
            }else if(result.OSName.equals("funtouch")&&result.special&&osInfo!=null&&osInfo.buildTime>=result.startBuildTime&&osInfo.buildTime<result.endBuildTime){
                // Uses the lock-home switch when ResolverUtils reports it is active, otherwise the
                // home settings page. Both paths return true without checking whether the screen
                // opened.
                if(ResolverUtils.isVivoLockHome(ctx)){
                    ResolverUtils.callVivoLockHomeSwitch(BaseConfig.getBaseLauncher());
                }else{
                    ResolverUtils.opehHomeSetting(BaseConfig.getBaseLauncher());
                }
                return true;
            }

            try{
                Intent intent = null;
                // An empty action gives a blank intent that depends on the explicit class set
                // below. A non-empty packageName sets that class, and flag is applied only when
                // positive, so 0 or a negative value leaves the intent's flags as created.
                if(TextUtils.isEmpty(result.action)){
                    intent = new Intent();
                }else{
                    intent = new Intent(result.action);
                }

                if(!TextUtils.isEmpty(result.packageName))
                    intent.setClassName(result.packageName, result.className);
                if(result.flag>0)
                    intent.setFlags(result.flag);

                ctx.startActivity(intent);

                // The toast appears only after startActivity has returned, so a failed launch
                // shows no text.
                if(!TextUtils.isEmpty(result.toastText)){
                    Toast.makeText(ctx, result.toastText, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
    }

    /**
     * Reads a system property and extracts the first dotted number with two to four parts. For
     * example, a value of "UI_3.1.0_beta" gives "3.1.0", while "5" alone (no dot) or an empty or
     * missing property gives null.
     */
    public static String getPhoneVersion(String key){
        String tmpStr = SystemProperties.get(key);
        if(TextUtils.isEmpty(tmpStr))
            return null;
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+(\\.[0-9]+){0,2}");
        Matcher matcher = p.matcher(tmpStr);
        if(matcher.find()){
            return matcher.group();
        }
        return null;
    }

    /**
     * 判断版本大小。
     * @param version
     * @param version2
     * @return     <br> CANNOT_COMPARE,不可比较<br>  0，相等或者同一扩展版本。<br>  1, 扩展版本高<br>  -1，基础版本高<br>
     * */
    public static int compareToVersion(String version, String version2){
        // Compares part by part over the shorter length, and the first differing integer decides:
        // 1 if version2's part is larger, -1 if it is smaller. If all shared parts are equal, the
        // longer string counts as higher. So ("3.0", "3.0.1") gives 1, ("3.0.1", "3.0") gives -1,
        // and equal lengths give 0.
        if(TextUtils.isEmpty(version))
            return CANNOT_COMPARE;
        // version2 is only checked for null. An empty version2 splits into one empty part, which
        // fails parseInt and yields CANNOT_COMPARE through the catch.
        if(version2==null)
            return CANNOT_COMPARE;
        final String split = "\\.";
        String[] version_base = version.split(split);
        String[] version_compare = version2.split(split);
        int count = version_base.length<=version_compare.length?version_base.length:version_compare.length;
        // Any non-integer part within the shared length, such as "3.0a", ends in CANNOT_COMPARE.
        // Parts beyond the shorter length are never parsed, so ("3.0", "3.0.x") still returns 1.
        try{
            for(int i=0; i<count;i++){
                int version_base_int = Integer.parseInt(version_base[i]);
                int version_compare_int = Integer.parseInt(version_compare[i]);
                if(version_compare_int>version_base_int)
                    return 1;
                else if(version_compare_int!=version_base_int)
                    return -1;
            }
        }catch(Exception e){
            e.printStackTrace();
            return CANNOT_COMPARE;
        }
        if(version_compare.length>version_base.length)
            return 1;
        else if(version_compare.length==version_base.length)
            return 0;

        return -1;
    }

    /**
     * 华为（emui系统）的特殊处理<br/>
     * @param context
     */
    public static void setDefaultHomeForHW(Context context){
        try{
            // Builds a MAIN+HOME filter and a matching intent, then hands both to the settings
            // preferred-app screen with this package as the preferred app, so that screen can
            // offer it as the home default.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            Intent filterIntent = new Intent(filter.getAction(0));
            filterIntent.addCategory(filter.getCategory(0));
            Intent intent1 = new Intent();
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if(!(context instanceof Activity)){
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent1.setClassName("com.android.settings" , "com.android.settings.Settings$PreferredSettingsActivity");
            intent1.putExtra("preferred_app_package_name" , context.getPackageName());
            intent1.putExtra("preferred_app_class_name" , "fillded");
            intent1.putExtra("is_user_confirmed" , true);
            intent1.putExtra("preferred_app_intent" , filterIntent);
            intent1.putExtra("preferred_app_intent_filter" , filter);
            intent1.putExtra("preferred_app_label" , "filled");
            context.startActivity(intent1);
            // Starts TipHandler polling with message 2, which shows the tip once this settings
            // screen reaches the front.
            showTipForHw();
        }catch (Exception e){
            e.printStackTrace();
            // If the direct screen cannot be started, the code falls back to the preferred-apps
            // list screen and shows the same tip.
            Intent intent = new Intent();
            intent.setClassName("com.android.settings" , "com.android.settings.Settings$PreferredListSettingsActivity");
            context.startActivity(intent);
            showTipForHw();
        }
    }

    /**
     * 酷派 8690/T2-C01 默认设置取消指引<br>
     * @param defaultHomeRi
     * @param context
     * @return
     */
    public static boolean removeDefaultForCoolPad8690(ResolveInfo defaultHomeRi,
                                                      Context context) {
        // Only the two device models take this route; every other device gets false, so
        // startGuideSurface moves on.
        if (!is8690T00() && !isCoolpadT2C01())
            return false;

        // When no ResolveInfo is passed (startGuideSurface passes null), the current default home
        // comes from AppsDefaultSwitch. If no default is set, the method returns false.
        if (defaultHomeRi == null) {
            AppsDefaultSwitch homeSwitch = new AppsDefaultSwitch(context);
            defaultHomeRi = homeSwitch.getDefaultHome();
        }
        if (defaultHomeRi == null)
            return false;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(defaultHomeRi.activityInfo.packageName, 0);
            // The method proceeds only when the current default home is a system app. A
            // third-party default, or a package that cannot be found, returns false.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                return false;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }

        // Opens the system app-details page of the current default home, where the user can clear
        // its defaults. It is launched from the application context with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkg = "com.android.settings";
        String cls = "com.android.settings.applications.InstalledAppDetails";
        intent.setComponent(new ComponentName(pkg, cls));
        intent.setData(Uri.parse("package:" + defaultHomeRi.activityInfo.packageName));
        context.getApplicationContext().startActivity(intent);

        // Message 0 polls for that details page and shows the tip once the page is in front.
        TipHandler handler = new TipHandler();
        handler.sendEmptyMessageDelayed(0, 100);
        return true;
    }

    /**
     * MI 2 模拟应用详情页,点击清楚默认打开操作
     *
     * @param context
     */
    private static boolean setDefaultHomeForMI(Context context) {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mHomeIntent.setFlags(mHomeIntent.getFlags()
                & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts this app's ResolverActivityMi. Catching Error as well as Exception turns
        // class-loading failures into false.
        try {
            mHomeIntent.setClass(context.getApplicationContext(), ResolverActivityMi.class);
            context.startActivity(mHomeIntent);
            return true;
        } catch (Error e1) {
            e1.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * miui的v9和之后的版本修改了清桌面的操作，直接跳转到系统的选择桌面的界面，引导用户去做 选择 操作。
     *
     * @param context
     * @return
     */
    private static boolean setDefaultHomeForMIUI9(Context context, String version) {
        try {
            // Integer.valueOf throws on a null or non-numeric version, and the catch turns that
            // into false. Codes below 7 also return false.
            int v = Integer.valueOf(version);
            if (v < 7) return false;
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            // Targets the platform's internal chooser activity in package "android", so the user
            // picks a home app there.
            mHomeIntent.setClassName("android", "com.android.internal.app.ResolverActivity");
            context.startActivity(mHomeIntent);
            return true;
        } catch (Error e1) {
            e1.printStackTrace();
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否是酷派 8690_T00
     *
     * @return
     */
    public static boolean is8690T00() {
        try {
            // The result of getMachineName is compared case-insensitively. Any exception, such as
            // a null name, counts as no match.
            return TelephoneUtil.getMachineName().equalsIgnoreCase("Coolpad 8690_T00");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断是否是酷派 T2-C01
     *
     * @return
     */
    public static boolean isCoolpadT2C01() {
        try {
            // Same check as is8690T00, against the other model name.
            return TelephoneUtil.getMachineName().equalsIgnoreCase("Coolpad T2-C01");
        } catch (Exception e) {
        }
        return false;
    }

    public static void showTipForHw() {
        // Each call creates a new handler with its own counter and view slot; message 2 is first
        // handled 100 ms later.
        TipHandler handler = new TipHandler();
        handler.sendEmptyMessageDelayed(2, 100);
    }

    /**
     * Polls the foreground task and drives the tip overlay through four messages. Messages 0 and 2
     * wait for the details page and the preferred-settings page respectively; messages 1 and 3
     * wait for those pages to leave the front and then remove the overlay. The default constructor
     * binds the handler to the calling thread's Looper, so callers must be on a thread that has
     * one.
     */
    private static class TipHandler extends Handler {

        /**
         * Holds the overlay added by case 0 or 2, so that case 1 or 3 on this same handler can
         * remove it. This is why addView and addViewForHw receive the handler.
         */
        private View mView;
        /**
         * Shared by cases 0 and 2. Attempts run only while count is 0 through 25, so there are at
         * most 26 checks, about one second apart, before polling gives up.
         */
        private int count = 0;

        @SuppressWarnings({"deprecation", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (count > 25)
                        break;
                    count++;
                    try {
                        ActivityManager am = (ActivityManager) BaseConfig
                                .getBaseLauncher().getSystemService(
                                        Context.ACTIVITY_SERVICE);
                        List tasks = am.getRunningTasks(1);
                        // A null or empty task list ends polling without scheduling another check.
                        if (tasks == null || tasks.isEmpty())
                            return;
                        String className = "com.android.settings.applications.InstalledAppDetails";
                        if (className
                                .equals(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity
                                        .getClassName())) {
                            // The page is in front, so the overlay is shown; addView then posts
                            // message 1 to this handler to watch for the page leaving.
                            mView = addView(this);
                        } else
                            sendEmptyMessageDelayed(0, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        ActivityManager am = (ActivityManager) BaseConfig
                                .getBaseLauncher().getSystemService(
                                        Context.ACTIVITY_SERVICE);
                        List tasks = am.getRunningTasks(1);
                        if (tasks == null || tasks.isEmpty())
                            return;
                        String className = "com.android.settings.applications.InstalledAppDetails";
                        if (!className
                                .equals(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity
                                        .getClassName())) {
                            // Once the page has left the front, the overlay is removed. Otherwise
                            // the check repeats every 100 ms, with no limit on attempts.
                            removeView(mView);
                        } else
                            sendEmptyMessageDelayed(1, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (count > 25)
                        break;
                    count++;
                    try {
                        ActivityManager am = (ActivityManager) BaseConfig
                                .getBaseLauncher().getSystemService(
                                        Context.ACTIVITY_SERVICE);
                        List tasks = am.getRunningTasks(1);
                        if (tasks == null || tasks.isEmpty())
                            return;
                        String className = "com.android.settings.Settings$PreferredSettingsActivity";
                        if (className
                                .equals(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity
                                        .getClassName())) {
                            // The settings page is in front; addViewForHw shows the overlay and
                            // posts message 3 to watch for the page leaving.
                            mView = addViewForHw(this);
                        } else
                            sendEmptyMessageDelayed(2, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    break;
                case 3:// 华为手机的提示语
                    try {
                        ActivityManager am = (ActivityManager) BaseConfig.getBaseLauncher().getSystemService(Context.ACTIVITY_SERVICE);
                        List tasks = am.getRunningTasks(1);
                        // As in case 1, a null or empty task list simply ends the check without
                        // rescheduling.
                        if ((tasks != null) && (!tasks.isEmpty())) {
                            String className = "com.android.settings.Settings$PreferredSettingsActivity";
                            if (!className.equals(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getClassName())) {
                                removeView(mView);
                            } else {
                                sendEmptyMessageDelayed(3, 100);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Does nothing for null, for example when the overlay was never added. It uses the same
     * application-context WindowManager that added the view.
     */
    private static void removeView(View view) {
        if (view != null) {
            WindowManager wm = (WindowManager) BaseConfig
                    .getApplicationContext().getSystemService(
                            Context.WINDOW_SERVICE);
            wm.removeView(view);
        }
    }

    /**
     * Inflates the tip layout into a full-width, toast-type window at the top of the screen. The
     * not-focusable and not-touchable flags let taps pass through to the settings page below.
     * handler should be a TipHandler so the posted message 1 removes the view later; the view is
     * returned for that handler to keep.
     */
    public static View addView(Handler handler) {
        LayoutInflater inflater = BaseConfig.getBaseLauncher().getLayoutInflater();
        View mTipView = inflater.inflate(R.layout.home_setting_tips, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        lp.windowAnimations = R.style.PopupDropdownAnimation;

        WindowManager wm = (WindowManager) BaseConfig.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        String text = "\u5148\u70b9\u51fb  <font color=\"red\">\u201c\u6e05\u9664\u9ed8\u8ba4\u8bbe\u7f6e\u201d</font> \u6309\u94ae";

        TextView textView = mTipView.findViewById(R.id.textView1);
        // Html.fromHtml renders the font tag, so part of the tip text is shown in red.
        textView.setText(Html.fromHtml(text));
        wm.addView(mTipView, lp);
        handler.sendEmptyMessageDelayed(1, 100);
        return mTipView;
    }

    /**
     * Uses the same window setup as addView but fills the layout's text views from string
     * resources and makes textView3 and button_change visible. It then posts message 3 so the
     * handler removes the overlay when the page leaves.
     */
    public static View addViewForHw(Handler handler) {
        LayoutInflater inflater = BaseConfig.getBaseLauncher().getLayoutInflater();
        View mTipView = inflater.inflate(R.layout.home_setting_tips, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        lp.windowAnimations = R.style.PopupDropdownAnimation;
        WindowManager wm = (WindowManager) BaseConfig.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        TextView textView = mTipView.findViewById(R.id.textView1);
        textView.setText(R.string.resolver_click91_forhw);

        TextView textView2 = mTipView.findViewById(R.id.textView2);
        textView2.setText(R.string.resolver_clickAlawayButton);

        mTipView.findViewById(R.id.textView3).setVisibility(View.VISIBLE);
        mTipView.findViewById(R.id.button_change).setVisibility(View.VISIBLE);
        wm.addView(mTipView, lp);
        handler.sendEmptyMessageDelayed(3, 100);
        return mTipView;
    }

    /**
     * 显示系统的默认Home选择界面
     *
     * @param context
     * @param isMIUITipsSelected
     */
    public static void startResolverActivity(Context context, boolean isMIUITipsSelected) {
        // The hint toast is shown only when requested, and its string resource depends on whether
        // the API level is below 14.
        if (isMIUITipsSelected) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                MessageUtils.makeLongToast(context, R.string.settings_set_default_launcher_hint);
            else
                MessageUtils.makeLongToast(context, R.string.settings_set_default_launcher_hint2);
        }
        // 小米机型直接打开系统的 ResolverActivity
        if (TelephoneUtil.isMIMoble() || TelephoneUtil.isMI2Moble()) {
            // For those device families the intent explicitly targets the platform's internal
            // chooser. This branch adds no FLAG_ACTIVITY_NEW_TASK, so context should be an
            // Activity.
            Intent i = new Intent("android.intent.action.MAIN");
            i.setComponent(new ComponentName("android",
                    "com.android.internal.app.ResolverActivity"));
            i.addCategory("android.intent.category.DEFAULT");
            i.addCategory("android.intent.category.HOME");
            context.startActivity(i);
        } else {
            // Other devices get an implicit HOME intent, and the system shows its chooser or goes
            // to the current default home.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }


    /**
     * 反射调用方法
     */
    public static Object reflectCallMethod(Object object, String classname, String methodName, Class<?>[] params, Object[] invokeParam) {
        // getDeclaredMethod finds only methods declared on classname itself, not inherited ones,
        // and setAccessible is never called, so private methods fail. Pass a null object for
        // static methods. Every failure is printed and returns null, which looks the same as a
        // method that returns null.
        Object result = null;
        try {
            Class<?> resClass = Class.forName(classname);
            Method method = resClass.getDeclaredMethod(methodName, params);
            result = method.invoke(object, invokeParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each row is a {system property key, prefix} pair. getPhoneOS checks the rows in this order
     * and uses the first key whose property is non-empty.
     */
    public static String[][] OS_LIST = {
            {"ro.build.version.emui","emui_"},
            {"ro.build.version.opporom","corloros"},
            {"ro.vivo.os.name","funtouch_"},
            {"ro.miui.ui.version.code","miui_"},
    };

    /**
     * Returns the matching row's prefix followed by the property value; for example, a value of
     * "12" under the fourth key gives that row's prefix followed by "12". If no row matches, a
     * vendor check reads ro.build.display.id under another prefix. If nothing matches at all, the
     * last property value read is returned as it is.
     */
    public static String getPhoneOS() {
        String name = "";
        try{
            for (int i = 0; i < OS_LIST.length; i++) {
                name = SystemProperties.get(OS_LIST[i][0]);
                if (name != null && !name.equals("")) {
                    return OS_LIST[i][1] + name;
                }
            }

            if (TelephoneUtil.isMeizuPhone()) {
                name = SystemProperties.get("ro.build.display.id");
                if (name != null && !name.equals("")) {
                    return "flyme_" + name;
                }
            }
            return name;
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }
}
