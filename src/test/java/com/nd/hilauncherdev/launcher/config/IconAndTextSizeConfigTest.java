/*
 * Checks the icon and text sizes that IconAndTextSizeConfig returns, with and without the test
 * app's loader helper and on an unusual screen width. sizes() gathers the seven values in one
 * fixed order, so each case compares a single array.
 */
package com.nd.hilauncherdev.launcher.config;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.nd.hilauncherdev.LauncherTestApp;
import com.nd.hilauncherdev.launcher.model.load.LauncherLoaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IconAndTextSizeConfigTest {

    private final Context ctx = BaseConfig.getApplicationContext();

    /** dock, large, medium, small icon, icon text, text padding, widget text. */
    private int[] sizes() {
        return new int[]{IconAndTextSizeConfig.getDefaultDockbarIconSize(ctx), IconAndTextSizeConfig.getLargeIconSize(ctx),
                IconAndTextSizeConfig.getMeduimIconSize(ctx), IconAndTextSizeConfig.getSmallIconSize(ctx),
                IconAndTextSizeConfig.getIconTextSize(ctx), IconAndTextSizeConfig.getWorkspaceIconTextPadding(ctx),
                IconAndTextSizeConfig.getWidgetTextSize(ctx)};
    }

    @Test
    public void helperSizesOrTheResourceSizes() {
        // The helper is a static on the test app, so it is saved here and put back after the null
        // case.
        LauncherLoaderHelper helper = LauncherTestApp.helper;
        LauncherTestApp.helper = null;
        // A null helper gives the same array as helper size 0 below, so both cases fall back to
        // the same values.
        assertArrayEquals(new int[]{56, 56, 48, 36, 12, 0, 16}, sizes());
        LauncherTestApp.helper = helper;
        LauncherTestApp.size = 70;
        // A helper size of 70 replaces the dock and large icon sizes, the icon text size and the
        // text padding; the medium and small icons and the widget text keep their values.
        assertArrayEquals(new int[]{70, 70, 48, 36, 70, 70, 16}, sizes());
        LauncherTestApp.size = 0;
        assertArrayEquals(new int[]{56, 56, 48, 36, 12, 0, 16}, sizes());
    }

    @Test
    @Config(qualifiers = "w300dp")
    public void unusualScreenTakesNinetyPercent() {
        // Worked numbers at 300dp wide: 48 × 0.9 = 43.2 → 43, 36 × 0.9 = 32.4 → 32, 16 × 0.9 =
        // 14.4 → 14.
        LauncherTestApp.size = 70;
        // the helper's sizes stay; the library's are cut to 90%, truncated
        assertArrayEquals(new int[]{70, 70, 43, 32, 70, 70, 14}, sizes());
    }
}
