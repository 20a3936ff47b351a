/*
 * Checks which row of size values the layout configurator picks for three simulated screens, and
 * what each attribute type gives on it. Each test gets the configurator for the current context,
 * flattens every TYPE's attribute into one string through attributes(), and compares that string
 * with the expected row. The @Config qualifiers set the screen size and density, and the @Before
 * hook registers the launcher before any configurator is asked.
 */
package com.nd.hilauncherdev.launcher.adapt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.LauncherTestApp;
import com.nd.hilauncherdev.launcher.adapt.LauncherLayoutConfigurator.TYPE;
import com.nd.hilauncherdev.launcher.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherLayoutConfiguratorTest {

    /**
     * Set once per test instance, and JUnit builds a new instance for each test.
     */
    private final Context ctx = BaseConfig.getApplicationContext();

    @Before
    public void registerLauncher() {
        // Only the call's side effect is needed here; the returned activity is not kept.
        LauncherTestApp.launcher();
    }

    /** Every TYPE's attribute, in the enum's order. */
    private String attributes(LauncherLayoutConfigurator configurator) {
        StringBuilder all = new StringBuilder();
        for (TYPE type : TYPE.values()) {
            // substring(5) cuts the first five characters of the constant name, so a type prints
            // as ICON_SIZE; Arrays.toString prints a null array as null with no brackets, which
            // gives countXYnull.
            all.append(type.name().substring(5)).append(Arrays.toString(configurator.getAttribute(ctx, type))).append(' ');
        }
        // trim drops the single space left after the last type.
        return all.toString().trim();
    }

    @Test
    public void defaultScreenTakesTheDpRow() {
        LauncherLayoutConfigurator configurator = LauncherLayoutConfigurator.getInstance(ctx);
        // 320x470dp at density 1: sizes in dp, heights as fractions of 470, status bar 24 + 10
        assertEquals("countXYnull ICON_SIZE[56] DOCK_ICON_SIZE[56] CellLayoutPadding[10, 0, 10, 0] TEXT_SIZEnull"
                + " TEXT_PADDING_TOP[2] DOCK_PADDING[10, 0, 10, 0] LIGHT_HEIGHT[18] DOCK_HEIGHT[72] WORKSPACE_TOP[34]",
                attributes(configurator));
        // At the default 320dp width the 5x5 layout is off, and isOverallScree reports false.
        assertFalse(configurator.is5x5Layout());
        assertFalse(LauncherLayoutConfigurator.isOverallScree(ctx));
        // The same configurator gives 92 instead of 72 once dockbar text is off, so the dock
        // height is worked out on each call and not fixed when getInstance runs.
        LauncherTestApp.showDockbarText = false;
        assertArrayEquals(new int[]{92}, configurator.getAttribute(ctx, TYPE.TYPE_DOCK_HEIGHT));
        // The special cell padding differs from the plain one only in its top value, 500. Dock
        // padding comes back with its plain values, and a type with no special value, such as icon
        // size, gives null.
        assertArrayEquals(new int[]{10, 500, 10, 0}, configurator.getAttributeSpecial(ctx, TYPE.TYPE_CellLayoutPadding));
        assertArrayEquals(new int[]{10, 0, 10, 0}, configurator.getAttributeSpecial(ctx, TYPE.TYPE_DOCK_PADDING));
        assertNull(configurator.getAttributeSpecial(ctx, TYPE.TYPE_ICON_SIZE));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void wideScreenTakesTheFiveByFiveRow() {
        // Worked numbers: 0.138 × 1233 ≈ 170.2 gives ICON_SIZE 170, and WORKSPACE_TOP 102 is the
        // 24dp status bar at density 3 (72 px) plus 30.
        LauncherLayoutConfigurator configurator = LauncherLayoutConfigurator.getInstance(ctx);
        // 1233x2673 px, tall too, but 5x5 wins: icons 0.138 of the width, dp at xdpi 480 / 160
        assertEquals("countXY[5, 5] ICON_SIZE[170] DOCK_ICON_SIZE[170] CellLayoutPadding[30, 0, 30, 0] TEXT_SIZEnull"
                + " TEXT_PADDING_TOP[6] DOCK_PADDING[30, 0, 30, 0] LIGHT_HEIGHT[104] DOCK_HEIGHT[411] WORKSPACE_TOP[102]",
                attributes(configurator));
        // The 5x5 flag agrees with the countXY row [5, 5] chosen above.
        assertTrue(configurator.is5x5Layout());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void tallScreenTakesTheTallRow() {
        LauncherLayoutConfigurator configurator = LauncherLayoutConfigurator.getInstance(ctx);
        // 720x1520 px: icons 0.15 of the width, status bar 48 + 20
        assertEquals("countXY[4, 6] ICON_SIZE[108] DOCK_ICON_SIZE[108] CellLayoutPadding[20, 0, 20, 0] TEXT_SIZEnull"
                + " TEXT_PADDING_TOP[4] DOCK_PADDING[20, 0, 20, 0] LIGHT_HEIGHT[59] DOCK_HEIGHT[233] WORKSPACE_TOP[68]",
                attributes(configurator));
        // At 360dp wide the screen misses the 5x5 row but, unlike the default screen, counts as
        // overall and gets a 4x6 grid; 0.15 × 720 = 108 for the icons.
        assertFalse(configurator.is5x5Layout());
        assertTrue(LauncherLayoutConfigurator.isOverallScree(ctx));
    }
}
