/*
 * Drives the library once, in order, in a Robolectric test. It seeds the theme database, reads
 * preferences, sizes and layout, and starts the default-home guides on faked phone makers and
 * ROMs. It then opens the chooser activity one guide started, counts tip windows, draws the
 * pendulum logo and presses an icon. Some steps rely on earlier ones: the system properties set
 * for J6 and J7 stay set, and the intent peeked at J6 feeds J8.
 */
package com.nd.hilauncherdev.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.hilauncherdev.launcher.IBaseLauncherApplication;
import com.nd.hilauncherdev.launcher.adapt.LauncherLayoutConfigurator;
import com.nd.hilauncherdev.launcher.adapt.LayoutAdaptation;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.config.IconAndTextSizeConfig;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.defhome.BaseCenterControl;
import com.nd.hilauncherdev.launcher.defhome.FloatManager;
import com.nd.hilauncherdev.launcher.defhome.ResolverActivityMi2;
import com.nd.hilauncherdev.launcher.view.ClickStateUI;
import com.nd.hilauncherdev.theme.db.LauncherThemeDataBase;
import com.nd.hilauncherdev.theme.pref.ThemeSeriesSharePref;
import com.nd.hilauncherdev.theme.series.ThemeSeriesAssit;
import com.nd.hilauncherdev.theme.series.ThemeSeriesInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

/**
 * Runs each job of the library once, as the launcher app would, on a 411x891dp phone hosted by
 * Robolectric, and prints a line per job. Run it with: mvn -B -q test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRunner {

    /**
     * Taken once, when the test object is built, from whatever BaseConfig holds at that moment.
     */
    private final Context app = BaseConfig.getApplicationContext();

    private static String started() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so every
        // call reports a different start.
        Intent intent = shadowOf((Application) BaseConfig.getApplicationContext()).getNextStartedActivity();
        return intent == null ? "nothing" : intent.getComponent().flattenToShortString();
    }

    /** The tip overlays on screen: toast windows. */
    private int tips() {
        int tips = 0;
        // Counts afresh on each call, so J8 can compare the counts before the chooser, after it
        // and after the hide broadcast.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) {
                tips++;
            }
        }
        return tips;
    }

    @Test
    public void run() {
        // setup runs create, start and resume, and ExampleLauncher.onCreate registers the activity
        // as BaseConfig's launcher.
        Activity launcher = Robolectric.buildActivity(ExampleLauncher.class).setup().get();

        // getInstance builds a new helper on each call; this one is closed after J1.
        LauncherThemeDataBase themes = LauncherThemeDataBase.getInstance(app);
        for (String id : new String[]{"a", "b"}) {
            ContentValues theme = new ContentValues();
            theme.put("ID", id);
            // Only ID and type are set; every other Theme column stays null.
            theme.put("type", 0);
            themes.getWritableDatabase().insert("Theme", null, theme);
        }
        ThemeSeriesInfo series = new ThemeSeriesInfo();
        series.seriesId = "sea";
        series.seriesName = "Sea";
        // The member theme ids, joined by '|', match the two rows just inserted.
        series.themeIds = "a|b";
        boolean saved = ThemeSeriesAssit.saveThemeSeriesInfo2Db(series);
        // Counts the type-0 rows whose ID_FLAG equals the series id, to show how many of a and b
        // the save tagged.
        Cursor linked = themes.getReadableDatabase().rawQuery("SELECT ID FROM Theme WHERE ID_FLAG = ? AND type = 0", new String[]{"sea"});
        System.out.println("J1 theme series 'sea' of a|b saved: " + saved + ", themes linked to it: " + linked.getCount());
        linked.close();
        themes.close();

        // A fixed millisecond value, so J2 can show whether it reads back unchanged.
        ThemeSeriesSharePref.setThemeSeriesLastSwitchDate(app, 1700000000000L);
        ThemeSeriesSharePref.setStringValueByKey(app, "current_series", "sea");
        System.out.println("J2 last switch date: " + ThemeSeriesSharePref.getThemeSeriesLastSwitchDate(app) + ", end hint: "
                + ThemeSeriesSharePref.isShowThemeSeriesEndHint(app) + ", current_series: " + ThemeSeriesSharePref.getStringValueByKey(app, "current_series"));

        // The app's helper answers 60 for the dock icon and 4 for padding, and 0, meaning the
        // library's size, for the large icon and the icon text. The printed values show which
        // answers were used.
        System.out.println("J3 sizes px: dock icon " + IconAndTextSizeConfig.getDefaultDockbarIconSize(app) + ", large "
                + IconAndTextSizeConfig.getLargeIconSize(app) + ", medium " + IconAndTextSizeConfig.getMeduimIconSize(app) + ", small "
                + IconAndTextSizeConfig.getSmallIconSize(app) + ", icon text " + IconAndTextSizeConfig.getIconTextSize(app) + ", text padding "
                + IconAndTextSizeConfig.getWorkspaceIconTextPadding(app) + ", widget text " + IconAndTextSizeConfig.getWidgetTextSize(app));

        LauncherLayoutConfigurator layout = LauncherLayoutConfigurator.getInstance(app);
        StringBuilder attributes = new StringBuilder();
        for (LauncherLayoutConfigurator.TYPE type : LauncherLayoutConfigurator.TYPE.values()) {
            // substring(5) drops the first five characters of each constant's name before it is
            // printed next to its attribute array.
            attributes.append(' ').append(type.name().substring(5)).append(Arrays.toString(layout.getAttribute(app, type)));
        }
        // With w411dp and xxhdpi, widthPixels is 1233 and density is 3, so 1233 / 3 = 411, which
        // is at least ScreenUtil.is5X5Layout's 400dp bound. The configurator's own answer is
        // printed here.
        System.out.println("J4 5x5 layout: " + layout.is5x5Layout() + ", tall screen: " + LauncherLayoutConfigurator.isOverallScree(app) + ";" + attributes);

        System.out.println("J5 special layout: " + LayoutAdaptation.isSpecialLayout());

        // With maker Xiaomi, TelephoneUtil.isMIMoble is true, and getMiuiVersion strips "V5" to
        // "5".
        ShadowBuild.setManufacturer("Xiaomi");
        SystemProperties.set("ro.miui.ui.version.name", "V5");
        boolean guided = BaseCenterControl.startGuideSurface(launcher);
        // peek leaves the intent queued, so started() on the next line still reports it; the kept
        // intent is reused at J8.
        Intent chooser = shadowOf((Application) app).peekNextStartedActivity();
        System.out.println("J6 default-home guide on a MIUI 5 phone: " + guided + ", started " + started());

        SystemProperties.set("ro.vivo.os.name", "Funtouch");
        SystemProperties.set("ro.vivo.os.version", "4.0");
        // These vivo properties are added while the Xiaomi maker and MIUI name are still set.
        SystemProperties.set("ro.build.date.utc", "1500000000");
        guided = BaseCenterControl.startGuideSurface(launcher);
        // Runs the work posted to the main looper, so the guide's toast exists before
        // getLatestToast reads it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("J7 vivo funtouch 4.0 guide: " + guided + ", started " + started() + ", guide toast rows: "
                + ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildCount());
        // Blanks the vivo OS name so later steps no longer carry it.
        SystemProperties.set("ro.vivo.os.name", "");

        int before = tips();
        // the system starts the activity that the MIUI 5 guide named
        Robolectric.buildActivity(ResolverActivityMi2.class, chooser).setup();
        String opened = started();
        int shown = tips();
        // The looper has to idle after the broadcast before the tips are counted again.
        app.sendBroadcast(new Intent(FloatManager.HIDE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("J8 that activity opened " + opened + "; tip overlays " + before + " -> " + shown + " -> " + tips() + " after HIDE_ACTION");

        ExampleLogo logo = new ExampleLogo(launcher);
        // EXACTLY specs force a 300x600 size whatever the pendulum would ask for.
        logo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        logo.layout(0, 0, 300, 600);
        Bitmap frame = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(frame));
        // The bounds start inverted, so the first red pixel sets all four. If no pixel is red,
        // they print as 300-(-1) and 600-(-1).
        int left = 300, top = 600, right = -1, bottom = -1;
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 300; x++) {
                // An exact colour match counts only fully opaque pure red pixels, so blended edge
                // pixels are left out of the box.
                if (frame.getPixel(x, y) == Color.RED) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        System.out.println("J9 pendulum in 300x600: front logo drawn at x " + left + "-" + right + ", y " + top + "-" + bottom
                + "; touch on it: " + logo.isTouch(150, 400) + ", beside it: " + logo.isTouch(20, 400));

        View icon = new View(launcher);
        // The view needs a laid-out 100x100 size so that (80,80), given in the view's own
        // coordinates, falls in its bottom-right quarter.
        icon.layout(0, 0, 100, 100);
        ClickStateUI press = new ClickStateUI();
        // The example helper's isLockedView answers false, so this view is never treated as
        // locked.
        press.handleTouchEvent(icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 80, 0));
        System.out.println("J10 press at (80,80) of a 100x100 icon: press state " + press.isShowClickState + ", bottom-right "
                + press.isClickRightCornerIcon() + ", top-left " + press.isClickLeftCornerIcon());

        // == compares identity, so this is true only when LauncherConfig reaches the very helper
        // the application returns. ExampleApplication keeps its helper in a final field, so each
        // call returns the same one.
        System.out.println("J11 application is an IBaseLauncherApplication: " + (app instanceof IBaseLauncherApplication)
                + ", LauncherConfig hands on its helper: " + (LauncherConfig.getLauncherHelper() == ((IBaseLauncherApplication) app).getLauncherHelper()));
    }
}
