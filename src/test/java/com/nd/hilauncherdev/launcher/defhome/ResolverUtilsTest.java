/*
 * Checks the vivo Funtouch guides that startGuideSurface opens and the step list that
 * ResolverUtils shows as a toast repeated over the settings screen. @Before sets the Funtouch
 * properties; each test then lets the OS version or the home resolution pick a branch. It uses the
 * shared helpers to fake the top task and moves the clock while counting toasts. Funtouch 4 opens
 * a default-apps screen. On Funtouch 3, another home leads to a lock-switch screen and a home
 * resolving to the android package leads to home settings, each with its own stop rule.
 */
package com.nd.hilauncherdev.launcher.defhome;

import static com.nd.hilauncherdev.LauncherTestApp.idle;
import static com.nd.hilauncherdev.launcher.defhome.BaseCenterControlTest.homeResolvesTo;
import static com.nd.hilauncherdev.launcher.defhome.BaseCenterControlTest.next;
import static com.nd.hilauncherdev.launcher.defhome.BaseCenterControlTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.LauncherTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResolverUtilsTest {

    private static final String SETTINGS = "com.android.settings";
    private Activity launcher;

    @Before
    public void vivoPhone() {
        launcher = LauncherTestApp.launcher();
        SystemProperties.set("ro.vivo.os.name", "Funtouch");
        // 3.1 is the default here; the first test raises it to 4.0 before the call.
        SystemProperties.set("ro.vivo.os.version", "3.1");
        SystemProperties.set("ro.build.date.utc", "1500000000");
    }

    /** The guide's rows: each a step's text, with the second text where the step has one. */
    private String guide() {
        // The latest toast's view is a column of rows, and each row holds the guide_tips and
        // guide_more texts.
        ViewGroup rows = (ViewGroup) ShadowToast.getLatestToast().getView();
        String all = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row with no second text leaves nothing between | and /, which is the x|/ form in
            // the expected strings.
            all += ((TextView) row.findViewById(R.id.guide_tips)).getText() + "|" + ((TextView) row.findViewById(R.id.guide_more)).getText() + "/";
        }
        return all;
    }

    @Test
    public void funtouch4OpensDefaultAppsWithTheThreeStepGuide() {
        SystemProperties.set("ro.vivo.os.version", "4.0");
        String screen = "com.android.settings.Settings$VivoApplicationSettingsActivity";
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        assertEquals(new ComponentName(SETTINGS, screen), next().getComponent());
        top(SETTINGS, screen);
        // idle(0) lets the first show run as soon as the screen is on top.
        idle(0);
        assertEquals(launcher.getString(R.string.set_def_home_guide_default) + "|/"
                + launcher.getString(R.string.set_def_home_guide_default_desk) + "|/"
                + launcher.getString(R.string.set_def_home_guide_chose) + "|/", guide());
        // shown each second while the screen is on top
        idle(8000);
        // From 0 to 8000 ms there are nine shows: one at 0 and one each second after it.
        assertEquals(9, ShadowToast.shownToastCount());
        // after the screen leaves: one more tick, then no more
        top("com.example.home", "com.example.home.Home");
        idle(5000);
        // Ten in all: one more tick after the screen leaves, and the latest toast ends up
        // cancelled.
        assertEquals(10, ShadowToast.shownToastCount());
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void funtouch3WithAnotherHomeOpensTheLockSwitchUntilHidden() {
        // Another package answers the home intent, which sends Funtouch 3 to the sub-settings
        // branch.
        homeResolvesTo("com.example.home");
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        // The screen is started through the launcher activity for a result, so it is read from the
        // activity's shadow and not from next().
        ShadowActivity.IntentForResult settings = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("android.settings.SETTINGS.SUB_SETTINGS", settings.intent.getAction());
        assertEquals(ResolverUtils.REQUEST_CLOSE_VIVO_LOCK_HOME, settings.requestCode);
        top(SETTINGS, SETTINGS + ".SubSettings");
        idle(3000);
        assertEquals(launcher.getString(R.string.set_def_home_guide_open_switch) + "|/"
                + launcher.getString(R.string.set_def_home_guide_close_lock) + "|/"
                + launcher.getString(R.string.set_def_home_guide_press_return) + "|/", guide());
        // After 3000 ms there are four shows: one at 0 and one each second after it.
        assertEquals(4, ShadowToast.shownToastCount());
        // hidden for good, though the screen is still on top
        ResolverUtils.hideVivoGuide();
        idle(5000);
        // The count stays at 4 although the screen is still on top.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void funtouch3WithNoDefaultHomeOpensHomeSettingsUntilTimeRunsOut() {
        // A home resolving to the android package models a phone with no default home.
        homeResolvesTo("android");
        String screen = "com.android.settings.Settings$HomeSettingsActivity";
        IntentFilter filter = new IntentFilter("android.settings.HOME_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(new ComponentName(SETTINGS, screen));
        // The HomeSettings screen is registered with a HOME_SETTINGS filter in the default
        // category, so the intent resolves to it.
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(new ComponentName(SETTINGS, screen), filter);
        assertTrue(BaseCenterControl.startGuideSurface(launcher));
        ShadowActivity.IntentForResult settings = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(new ComponentName(SETTINGS, screen), settings.intent.getComponent());
        // The request code differs from the lock-switch case, so the launcher can tell the two
        // results apart.
        assertEquals(ResolverUtils.REQUEST_CLOSE_VIVO_DEF_HOME, settings.requestCode);
        top(SETTINGS, screen);
        idle(0);
        assertEquals(launcher.getString(R.string.set_def_home_guide_select) + "|" + launcher.getString(R.string.set_def_home_guide_select_91)
                + "/" + launcher.getString(R.string.set_def_home_guide_select_return) + "|/", guide());
        ViewGroup rows = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The first row's second part also shows the step logo drawable.
        assertEquals(R.drawable.set_def_home_guide_step_logo,
                shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.guide_more_img)).getDrawable()).getCreatedFromResId());
        // 30 s at most: a show each second, 0 to 30 s, then none
        idle(40000);
        // 0 to 30 s inclusive gives 31 shows; after that the guide stops even though the screen
        // stays on top.
        assertEquals(31, ShadowToast.shownToastCount());
    }
}
