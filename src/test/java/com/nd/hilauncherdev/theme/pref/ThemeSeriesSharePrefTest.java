/*
 * Round-trips values through ThemeSeriesSharePref against the Robolectric application context: the
 * last switch date, the end-hint flag and plain strings stored by key.
 */
package com.nd.hilauncherdev.theme.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSeriesSharePrefTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void lastSwitchDateEndHintAndStringsByKey() {
        ThemeSeriesSharePref.setThemeSeriesLastSwitchDate(ctx, 1234L);
        assertEquals(1234L, ThemeSeriesSharePref.getThemeSeriesLastSwitchDate(ctx));
        ThemeSeriesSharePref.clearThemeSeriesLastSwitchDate(ctx);
        // Once cleared, the date reads back as -1 rather than the old value.
        assertEquals(-1L, ThemeSeriesSharePref.getThemeSeriesLastSwitchDate(ctx));

        // Fresh preferences report the end hint as not shown.
        assertFalse(ThemeSeriesSharePref.isShowThemeSeriesEndHint(ctx));

        ThemeSeriesSharePref.setStringValueByKey(ctx, "series", "s1");
        // Writing an empty string leaves the stored value unchanged, so "s1" survives.
        ThemeSeriesSharePref.setStringValueByKey(ctx, "series", "");
        assertEquals("s1", ThemeSeriesSharePref.getStringValueByKey(ctx, "series"));
        ThemeSeriesSharePref.removeByKey(ctx, "series");
        // After removal the getter returns null instead of a default string.
        assertNull(ThemeSeriesSharePref.getStringValueByKey(ctx, "series"));
    }
}
