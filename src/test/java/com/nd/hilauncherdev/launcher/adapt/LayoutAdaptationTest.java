/*
 * Checks when LayoutAdaptation.isSpecialLayout reports a special layout. It does on a fresh
 * install, and it does not after an upgrade or on a Samsung device.
 */
package com.nd.hilauncherdev.launcher.adapt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.config.preference.BaseConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class LayoutAdaptationTest {

    @Test
    public void specialOnANewInstall() {
        // A starting version code of 0 models a new install.
        BaseConfigPreferences.getInstance().setVersionCodeFrom(0);
        assertTrue(LayoutAdaptation.isSpecialLayout());
    }

    @Test
    public void notSpecialAfterAnUpgrade() {
        // The installed version is 100 and the recorded starting version is 99, so the app looks
        // upgraded.
        shadowOf(BaseConfig.getApplicationContext().getPackageManager())
                .getInternalMutablePackageInfo(BaseConfig.PKG_NAME).versionCode = 100;
        BaseConfigPreferences.getInstance().setVersionCodeFrom(99);
        assertFalse(LayoutAdaptation.isSpecialLayout());
    }

    @Test
    public void notSpecialOnSamsung() {
        // Only the manufacturer is set in this test, and that alone is enough for false.
        ShadowBuild.setManufacturer("samsung");
        assertFalse(LayoutAdaptation.isSpecialLayout());
    }
}
