/*
 * Drives ClickStateUI with synthetic touch events on a 100x100 view and checks, through the scale
 * that a draw leaves on a fresh canvas, when the press state shows. One test presses, draws twice,
 * presses a second ClickStateUI meanwhile, then releases or cancels each. It also checks the
 * class-level hasActionClick flag after each release. The other test marks the view as locked
 * first and expects the press to be ignored.
 */
package com.nd.hilauncherdev.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.LauncherTestApp;
import com.nd.hilauncherdev.launcher.config.BaseConfig;
import com.nd.hilauncherdev.launcher.info.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickStateUITest {

    private final View icon = new View(BaseConfig.getApplicationContext());

    private static void touch(ClickStateUI ui, View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0, so only the action and coordinates vary
        // between calls.
        ui.handleTouchEvent(v, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The x scale that the next draw leaves on a canvas. */
    private static float drawnScale(ClickStateUI ui) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ui.draw(canvas, 50, 50);
        float[] values = new float[9];
        canvas.getMatrix().getValues(values);
        // Index 0 of the 3x3 matrix values is the x scale, so this reads whatever scaling the draw
        // did not restore.
        return values[0];
    }

    @Test
    public void pressShowsOnceAndMarksTheCorner() {
        // With 100x100 bounds, (80,80) is expected to count as the right corner and (20,20) as the
        // left one.
        icon.layout(0, 0, 100, 100);
        ApplicationInfo app = new ApplicationInfo();
        app.isNewInstall = true;
        icon.setTag(app);
        ClickStateUI ui = new ClickStateUI();

        touch(ui, icon, MotionEvent.ACTION_DOWN, 80, 80);
        assertTrue(ui.isClickRightCornerIcon());
        assertFalse(ui.isClickLeftCornerIcon());
        assertFalse(app.isNewInstall);
        // The first draw after the press shrinks to 0.9 and the next is back at 1, so the press
        // state shows on exactly one draw.
        assertEquals(0.9f, drawnScale(ui), 1e-6);
        assertEquals(1f, drawnScale(ui), 1e-6);

        // another icon pressed meanwhile shows no press state
        ClickStateUI other = new ClickStateUI();
        // The corner is still recorded for this second press, but no scale is drawn while the
        // first press is active.
        touch(other, icon, MotionEvent.ACTION_DOWN, 20, 20);
        assertTrue(other.isClickLeftCornerIcon());
        assertEquals(1f, drawnScale(other), 1e-6);

        // Both release paths, ACTION_UP and ACTION_CANCEL, must clear the shared flag.
        touch(ui, icon, MotionEvent.ACTION_UP, 80, 80);
        assertFalse(ClickStateUI.hasActionClick);
        touch(other, icon, MotionEvent.ACTION_DOWN, 20, 20);
        touch(other, icon, MotionEvent.ACTION_CANCEL, 20, 20);
        assertFalse(ClickStateUI.hasActionClick);
        assertEquals(1f, drawnScale(other), 1e-6);
    }

    @Test
    public void lockedIconIsLeftAlone() {
        icon.layout(0, 0, 100, 100);
        // The test app treats this view as locked, so the down event should set neither a corner,
        // the flag nor a scale.
        LauncherTestApp.lockedView = icon;
        ClickStateUI ui = new ClickStateUI();
        touch(ui, icon, MotionEvent.ACTION_DOWN, 80, 80);
        assertFalse(ui.isClickRightCornerIcon());
        assertFalse(ClickStateUI.hasActionClick);
        assertEquals(1f, drawnScale(ui), 1e-6);
    }
}
