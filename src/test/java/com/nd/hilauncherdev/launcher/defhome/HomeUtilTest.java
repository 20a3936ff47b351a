/*
 * Checks how HomeUtil reads build times from system properties and parses the home and OS tables
 * from JSON, with defaults for missing or unreadable fields. It also checks how an OS entry is
 * matched to the phone through its identifier and version keys.
 */
package com.nd.hilauncherdev.launcher.defhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeUtilTest {

    @Test
    public void buildTimeInSecondsOrMillisUpTo2099() {
        SystemProperties.set("test.seconds", "1500000000");
        SystemProperties.set("test.millis", "1500000000000");
        SystemProperties.set("test.late", "5000000000000");
        SystemProperties.set("test.text", "May 2017");
        // A value in seconds is scaled to milliseconds: 1500000000 becomes 1500000000000, the same
        // result as the value given in milliseconds.
        assertEquals(1500000000000L, HomeUtil.getBuildTime("test.seconds"));
        assertEquals(1500000000000L, HomeUtil.getBuildTime("test.millis"));
        // 5000000000000 ms lies past the limit in the test's name, so it gives 0, like text or an
        // unset key.
        assertEquals(0, HomeUtil.getBuildTime("test.late"));
        assertEquals(0, HomeUtil.getBuildTime("test.text"));
        assertEquals(0, HomeUtil.getBuildTime("test.unset"));
    }

    @Test
    public void tablesParseWithDefaultsAndAnOsNeedsItsIdentifier() throws JSONException {
        JSONObject table = new JSONObject("{\"osList\": ["
                + "{\"OSName\": \"funtouch\", \"OSIdentifierKey\": \"ro.vivo.os.name\", \"OSVersionKey\": \"ro.vivo.os.version\"},"
                + "{\"OSName\": \"emui\", \"OSVersionKey\": \"ro.build.version.emui\"}],"
                + " \"homeList\": [{\"OSName\": \"emui\", \"startBuildTime\": \"soon\", \"endBuildTime\": \"2099-01-01\"}]}");
        // This entry sets no flag and no special field, and its startBuildTime is not a date, so
        // these come out as 0, false and 0.
        HomeUtil.HomeActivityInfo home = HomeUtil.json2HomeActivityInfo(table).get(0);
        assertEquals(0, home.flag);
        assertFalse(home.special);
        assertEquals(0, home.startBuildTime);
        // The end date 2099-01-01 parses to more than 4000000000000 ms.
        assertTrue(home.endBuildTime > 4000000000000L);
        // A table with no osList gives an empty list.
        assertTrue(HomeUtil.json2PhoneOSTable(new JSONObject("{}")).isEmpty());

        ArrayList<HomeUtil.PhoneOSInfo> osList = HomeUtil.json2PhoneOSTable(table);
        SystemProperties.set("ro.vivo.os.version", "4.0");
        // The funtouch entry has an identifier key that is unset, so its version key alone does
        // not select it, and no OS matches yet.
        assertNull(HomeUtil.getOsVersion(osList));
        SystemProperties.set("ro.build.version.emui", "EmotionUI_4.1");
        SystemProperties.set("ro.build.date.utc", "1500000000");
        // The emui entry has no identifier key, so its version key alone selects it; the
        // EmotionUI_ prefix is dropped and the build time in seconds becomes milliseconds.
        HomeUtil.PhoneOSInfo os = HomeUtil.getOsVersion(osList);
        assertEquals("emui 4.1 1500000000000", os.osName + " " + os.currentVersion + " " + os.buildTime);
    }
}
