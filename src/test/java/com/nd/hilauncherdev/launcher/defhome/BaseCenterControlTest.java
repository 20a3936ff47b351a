/*
 * Drives BaseCenterControl.startGuideSurface, which picks a default-home guide for the simulated
 * phone, and checks the settings or chooser screen it starts, the toast it shows and the floating
 * tips that track the screen in front. System properties, Build fields and package manager entries
 * describe each phone. Static helpers here read the started activities, fake the top task and
 * collect the toast-type windows, and ResolverUtilsTest reuses next, top and homeResolvesTo. The
 * version helpers compareToVersion, getPhoneOS and getPhoneVersion, and reflectCallMethod, are
 * checked on their own at the end.
 */
package com.nd.hilauncherdev.launcher.defhome;

import static com.nd.hilauncherdev.LauncherTestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.LauncherTestApp;
import com.nd.hilauncherdev.launcher.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseCenterControlTest {

    private final Context app = BaseConfig.getApplicationContext();
    /**
     * Passed to startGuideSurface in every guide test, and set afresh before each one.
     */
    private Activity launcher;

    @Before
    public void registerLauncher() {
        launcher = LauncherTestApp.launcher();
    }

    static Intent next() {
        // Each call takes the next activity start the application recorded and gives null once
        // none are left, so repeated calls walk the starts in order and a null proves there was no
        // further start.
        return shadowOf((Application) BaseConfig.getApplicationContext()).getNextStartedActivity();
    }

    /** Puts the activity on top of the top task, as the system would once it is in front. */
    static void top(String pkg, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        ActivityManager am = (ActivityManager) BaseConfig.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list with this one task, so any check of the top activity sees
        // only it.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The toast windows shown, the tips' kind: the activities' own windows are left out. */
    static List<View> overlays() {
        Object wm = BaseConfig.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> tips = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The cast expects every added view to carry window layout params.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) {
                tips.add(view);
            }
        }
        return tips;
    }

    /** The settings tip waits for its screen, stays while it is on top and goes with it. */
    private View tipFollows(String cls) {
        // No tip may show while another home is in front, so the tip depends on the settings
        // screen being on top and not only on the earlier start call.
        top("com.example.home", "com.example.home.Home");
        idle(100);
        assertEquals(0, overlays().size());
        top("com.android.settings", cls);
        // The clock moves 1000 ms so the code has time to see the new top task.
        idle(1000);
        assertEquals(1, overlays().size());
        // The view is kept before it goes, so the caller can still read its texts after it has
        // been removed.
        View tip = overlays().get(0);
        top("com.example.home", "com.example.home.Home");
        idle(100);
        assertEquals(0, overlays().size());
        return tip;
    }

    static void homeResolvesTo(String pkg) {
        // Adds a resolve result for the MAIN/HOME intent, so a home query finds pkg.Home; no
        // package is installed by this step.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = pkg;
        home.activityInfo.name = pkg + ".Home";
        shadowOf(BaseConfig.getApplicationContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    /**
     * Also installs a package with the given ApplicationInfo flags, which lets a test tell a
     * system home app (FLAG_SYSTEM) from a user one.
     */
    private void defaultHome(String pkg, int flags) {
        homeResolvesTo(pkg);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void cachedTableComesBeforeTheAsset() throws IOException {
        SystemProperties.set("ro.build.version.emui", "EmotionUI_4.1");
        // With EMUI 4.1 the bundled asset would open the preferred-list screen, as the next test
        // shows; the cached table written here takes precedence, so HOME_SETTINGS is started
        // instead.
        File cached = new File(BaseConfig.getApplicationDataPath() + BaseCenterControl.file_default_home_table);
        cached.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(cached)) {
            // phoneName is the current Build.MODEL, so the cached entry matches this device.
            out.write("{\"default_home_config\": {\"homeList\": [{\"phoneName\": \"" + android.os.Build.MODEL
                    + "\", \"action\": \"android.settings.HOME_SETTINGS\", \"flag\": 268435456}]}}");
        }
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        assertEquals("android.settings.HOME_SETTINGS", next().getAction());
        // Exactly one activity is started.
        assertNull(next());
    }

    @Test
    public void emui41OpensThePreferredListFromTheAsset() {
        SystemProperties.set("ro.build.version.emui", "EmotionUI_4.1");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        Intent settings = next();
        assertEquals("com.android.settings.Settings$PreferredListSettingsActivity", settings.getComponent().getClassName());
        // The flags equal NEW_TASK exactly, so no other flag is set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags());
        // The toast is the guide's only hint for this screen.
        assertEquals("Find this launcher in the list and set it as the default home app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emui31OpensPreferredSettingsWithItsTip() {
        SystemProperties.set("ro.build.version.emui", "EmotionUI_3.1");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        Intent settings = next();
        assertEquals("com.android.settings.Settings$PreferredSettingsActivity", settings.getComponent().getClassName());
        // The extra carries this launcher's package name to the preferred-settings screen.
        assertEquals(BaseConfig.PKG_NAME, settings.getStringExtra("preferred_app_package_name"));
        View tip = tipFollows("com.android.settings.Settings$PreferredSettingsActivity");
        // The tip text is read from the textView1 child of the view that tipFollows returned.
        assertEquals(app.getString(R.string.resolver_click91_forhw), ((TextView) tip.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.button_change).getVisibility());
    }

    @Test
    public void miui9OpensTheSystemChooser() {
        SystemProperties.set("ro.miui.ui.version.name", "V9");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        // MIUI V9 goes straight to the framework's resolver activity.
        assertEquals(new ComponentName("android", "com.android.internal.app.ResolverActivity"), next().getComponent());
    }

    @Test
    public void miui4ClearsTheDefaultHomeInItsAppDetails() {
        SystemProperties.set("ro.miui.ui.version.name", "V4");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        Intent start = next();
        // The start intent is kept and replayed below to build ResolverActivityMi under two
        // default-home states.
        assertEquals(ResolverActivityMi.class.getName(), start.getComponent().getClassName());
        // no default home: the chooser, with the hint
        Robolectric.buildActivity(ResolverActivityMi.class, start).setup();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(app.getString(R.string.settings_set_default_launcher_hint2), ShadowToast.getTextOfLatestToast());
        // Once another package is the default home, the same start finishes the activity at once
        // and opens that package's app details as a package: URI.
        defaultHome("com.example.home", 0);
        assertTrue(Robolectric.buildActivity(ResolverActivityMi.class, start).setup().get().isFinishing());
        Intent details = next();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.home", details.getDataString());
    }

    @Test
    public void coolpadOpensTheSystemHomesAppDetailsWithItsTip() {
        // The model string selects the Coolpad case; a default home without FLAG_SYSTEM gets no
        // guide at all.
        ShadowBuild.setModel("Coolpad 8690_T00");
        defaultHome("com.example.home", 0);
        assertFalse(BaseCenterControl.startGuideSurface(launcher));
        // The same package is installed again, now with the system flag, and this time the guide
        // starts InstalledAppDetails for it.
        defaultHome("com.example.home", ApplicationInfo.FLAG_SYSTEM);
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        Intent details = next();
        assertEquals("com.android.settings.applications.InstalledAppDetails", details.getComponent().getClassName());
        assertEquals("package:com.example.home", details.getDataString());
        tipFollows("com.android.settings.applications.InstalledAppDetails");
    }

    @Test
    public void miui5OpensTheChooserWithBothTipsUntilHidden() {
        // Both the maker and MIUI V5 are set for this case; ResolverActivityMi2 finishes at once
        // and opens the framework chooser with two tips over it.
        ShadowBuild.setManufacturer("Xiaomi");
        SystemProperties.set("ro.miui.ui.version.name", "V5");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        Intent start = next();
        assertEquals(new ComponentName(BaseConfig.PKG_NAME, ResolverActivityMi2.class.getName()), start.getComponent());
        assertTrue(Robolectric.buildActivity(ResolverActivityMi2.class, start).setup().get().isFinishing());
        assertEquals(new ComponentName("android", "com.android.internal.app.ResolverActivity"), next().getComponent());
        // Two toast windows means both tips are up together.
        assertEquals(2, overlays().size());
        assertEquals(app.getString(R.string.resolver_clickAlawayButton),
                ((TextView) overlays().get(0).findViewById(R.id.explainWord)).getText().toString());
        // the step tip stands over the chooser's buttons, below the item tip
        assertTrue(((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).y
                > ((WindowManager.LayoutParams) overlays().get(1).getLayoutParams()).y);
        // The HIDE_ACTION broadcast removes both tips; idle(0) lets the queued receiver run before
        // the count.
        app.sendBroadcast(new Intent(FloatManager.HIDE_ACTION));
        idle(0);
        assertEquals(0, overlays().size());

        // shown again, the tips stay while the chooser is on top and go when it leaves
        Robolectric.buildActivity(ResolverActivityMi2.class, start).setup();
        // Here the tips are counted only after the chooser is reported on top and 1000 ms have
        // passed.
        top("android", "com.android.internal.app.ResolverActivity");
        idle(1000);
        assertEquals(2, overlays().size());
        top("com.example.home", "com.example.home.Home");
        idle(100);
        assertEquals(0, overlays().size());
    }

    @Test
    public void noGuideForAnotherPhone() {
        // The plain Robolectric device sets no OS property, special model or home, so it matches
        // no case: false, and nothing is started.
        assertFalse(BaseCenterControl.startGuideSurface(launcher));
        assertNull(next());
    }

    @Test
    public void compareToVersion() {
        // The result is from the second argument's side: 1 when the second is newer (3.0 vs 3.1)
        // and -1 when the first is newer (4.1 vs 4.0.9). With equal leading parts the longer
        // version counts as newer. Empty, null or non-numeric input gives CANNOT_COMPARE.
        assertEquals(0, BaseCenterControl.compareToVersion("4.1", "4.1"));
        assertEquals(1, BaseCenterControl.compareToVersion("3.0", "3.1"));
        assertEquals(-1, BaseCenterControl.compareToVersion("4.1", "4.0.9"));
        assertEquals(1, BaseCenterControl.compareToVersion("4.1", "4.1.2"));
        assertEquals(-1, BaseCenterControl.compareToVersion("4.1.2", "4.1"));
        assertEquals(BaseCenterControl.CANNOT_COMPARE, BaseCenterControl.compareToVersion("", "4.1"));
        assertEquals(BaseCenterControl.CANNOT_COMPARE, BaseCenterControl.compareToVersion("4.1", null));
        assertEquals(BaseCenterControl.CANNOT_COMPARE, BaseCenterControl.compareToVersion("4.x", "4.1"));
    }

    @Test
    public void reflectCallMethodInvokesOrGivesNull() {
        // A null target calls a static method: Integer.parseInt("42") gives 42, boxed.
        assertEquals(42, BaseCenterControl.reflectCallMethod(null, "java.lang.Integer", "parseInt",
                new Class<?>[]{String.class}, new Object[]{"42"}));
        // An unknown method gives null instead of throwing.
        assertNull(BaseCenterControl.reflectCallMethod(null, "java.lang.Integer", "noSuchMethod", new Class<?>[0], new Object[0]));
    }

    @Test
    public void phoneVersionAndOs() {
        // With no OS property set there is no OS name and no version.
        assertEquals("", BaseCenterControl.getPhoneOS());
        assertNull(BaseCenterControl.getPhoneVersion("ro.build.version.emui"));
        SystemProperties.set("ro.miui.ui.version.code", "7");
        SystemProperties.set("ro.vivo.os.name", "Funtouch");
        // With both the MIUI code and the vivo name set, the vivo name wins, reported as funtouch_
        // plus the raw value.
        assertEquals("funtouch_Funtouch", BaseCenterControl.getPhoneOS());
        SystemProperties.set("ro.build.version.emui", "EmotionUI_4.0.1");
        // Setting the EMUI property then takes precedence over both.
        assertEquals("emui_EmotionUI_4.0.1", BaseCenterControl.getPhoneOS());
        // getPhoneVersion strips the EmotionUI_ prefix and leaves 4.0.1.
        assertEquals("4.0.1", BaseCenterControl.getPhoneVersion("ro.build.version.emui"));
        SystemProperties.set("ro.build.version.emui", "EmotionUI");
        // A value with no version part after the prefix gives null.
        assertNull(BaseCenterControl.getPhoneVersion("ro.build.version.emui"));
    }
}
