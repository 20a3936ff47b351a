/*
 * Checks BasePendulum, a view that draws a logo hanging on a rope and animates it. Frames are
 * drawn into a bitmap and the pixels in each logo's solid colour are counted. Logo supplies a red
 * front bitmap and a blue back bitmap and overrides getCartoon and replaceCartoon to count calls.
 * The choreographer is paused and the shared idle helper moves the clock, so each animation
 * advances only as far as a test asks; private animation state is read by reflection.
 */
package com.nd.hilauncherdev.launcher.view;

import static com.nd.hilauncherdev.LauncherTestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

/**
 * NATIVE graphics mode makes draw() paint real pixels that can be counted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasePendulumTest {

    /** The app's part: a red 200x100 front logo and a blue 100x400 back logo. */
    static class Logo extends BasePendulum {
        int gets;
        int replaces;

        Logo(Context context) {
            super(context);
            mBitmapFrontLogo = solid(200, 100, Color.RED);
            mBitmapBackLogo = solid(100, 400, Color.BLUE);
            // init runs only after both bitmaps are assigned, since the base constructor runs
            // before this subclass sets its fields.
            init(context);
        }

        private static Bitmap solid(int w, int h, int color) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // eraseColor fills every pixel, so each pixel equals RED or BLUE exactly and draw()
            // can count them by equality.
            bitmap.eraseColor(color);
            return bitmap;
        }

        @Override
        public void getCartoon() {
            gets++;
        }

        @Override
        public void replaceCartoon() {
            replaces++;
        }
    }

    private Logo logo;

    @Before
    public void layOut() {
        // frames come as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        logo = new Logo(BaseConfig.getApplicationContext());
        // Every position and size in the tests is inside this exactly measured 300x600 box.
        logo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        logo.layout(0, 0, 300, 600);
    }

    /** Draws a frame; the count of pixels in the given colour. */
    private int draw(int color) {
        Bitmap frame = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(frame));
        int[] pixels = new int[300 * 600];
        // A stride of 300 copies the whole frame row by row into the array.
        frame.getPixels(pixels, 0, 300, 0, 0, 300, 600);
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == color) {
                count++;
            }
        }
        return count;
    }

    private float field(String name) throws ReflectiveOperationException {
        Field field = BasePendulum.class.getDeclaredField(name);
        field.setAccessible(true);
        // Read through Number so the value comes back as a float whatever numeric type the field
        // has.
        return ((Number) field.get(logo)).floatValue();
    }

    @Test
    public void firstDrawSizesTheLogoBelowItsRope() {
        // at rest the whole front logo shows, not scaled up: 200x100
        assertEquals(200 * 100, draw(Color.RED));
        // rope 360 less the reserve 20 for a tilted 200x240 box (the back logo scaled down by 0.6)
        assertTrue(logo.isTouch(50, 340));
        assertTrue(logo.isTouch(250, 580));
        // The touch box includes both ends, 50..250 across and 340..580 down; one pixel past any
        // edge misses.
        assertFalse(logo.isTouch(49, 400));
        assertFalse(logo.isTouch(251, 400));
        assertFalse(logo.isTouch(150, 339));
        assertFalse(logo.isTouch(150, 581));
    }

    @Test
    public void swingIsLimitedToTheViewsSides() throws ReflectiveOperationException {
        // A draw comes first in each animation test, since the first draw sizes the logo.
        draw(Color.RED);
        Animator swing = logo.startSwingAni(10, 1200, 540, null);
        swing.start();
        // the first frame starts it; near 90 of 540 degrees the amplitude is 0.88:
        // 10 degrees asked, 4 fit beside the 300 px wide view
        idle(216);
        // Expected angle 0.8833 × 4 ≈ 3.53 degrees, within 0.02.
        assertEquals(0.8833f * 4, field("mAngleZ"), 0.02f);
        assertTrue(draw(Color.RED) > 0);
        // 216 + 1100 ms passes the 1200 ms duration, so the swing has ended.
        idle(1100);
        assertFalse(swing.isRunning());
    }

    private boolean booming() throws ReflectiveOperationException {
        Field field = BasePendulum.class.getDeclaredField("mIsBooming");
        field.setAccessible(true);
        return field.getBoolean(logo);
    }

    @Test
    public void animationsRunToTheirEnd() throws ReflectiveOperationException {
        draw(Color.RED);
        final int[] shown = new int[1];
        logo.show(1000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shown[0]++;
            }
        });
        // 1100 ms covers the 1000 ms show.
        idle(1100);
        // the caller's time and listener are kept
        assertEquals(255f, field("mViewAlpha"), 0f);
        assertEquals(1, shown[0]);

        Animator rotate = logo.startRotateYAni();
        // getCartoon runs once when the rotation is built, before it starts.
        assertEquals(1, logo.gets);
        rotate.start();
        idle(800);
        // turned past 90 degrees: the back face shows
        assertTrue(field("mRotateAngleY") > 90 && field("mRotateAngleY") < 270);
        assertTrue(draw(Color.BLUE) > 0);
        assertEquals(0, draw(Color.RED));
        // The rotation ends with its angle back at 0 and calls replaceCartoon once.
        idle(5000);
        assertFalse(rotate.isRunning());
        assertEquals(0f, field("mRotateAngleY"), 0f);
        assertEquals(1, logo.replaces);

        Animator vibration = logo.startVibration(300, 300, null);
        vibration.start();
        idle(150);
        // pulled up, then let fall
        assertTrue(field("mStretchLen") < 0);
        idle(600);
        // 150 + 600 ms passes the 300 + 300 ms given, and the vibration has ended.
        assertFalse(vibration.isRunning());

        logo.hide(500, null);
        idle(600);
        assertEquals(0f, field("mViewAlpha"), 0f);
        // The hide adds one getCartoon and one replaceCartoon, bringing both counts to 2.
        assertEquals(2, logo.gets);
        assertEquals(2, logo.replaces);

        // the burst draws the front logo back in, growing past its size, then settles
        logo.startBoomAni(1000);
        assertTrue(booming());
        idle(900);
        // More red pixels than 200 × 100 means the logo is drawn larger than its size near 900 of
        // 1000 ms.
        assertTrue(draw(Color.RED) > 200 * 100);
        idle(300);
        assertFalse(booming());
        // Past the 1000 ms the burst has ended and the logo is back to exactly 200x100.
        assertEquals(200 * 100, draw(Color.RED));
    }

    @Test
    public void stopMethodsEndTheAnimations() throws ReflectiveOperationException {
        draw(Color.RED);
        logo.show(3000, null);
        idle(100);
        logo.stopShowAni();
        // Stopping the show leaves the alpha fully shown at 255, not mid-fade.
        assertEquals(255f, field("mViewAlpha"), 0f);

        logo.startRotateYAni().start();
        idle(100);
        logo.stopRotateAni();
        // Both the Y and the Z angle go back to 0.
        assertEquals(0f, field("mRotateAngleY") + field("mAngleZ"), 0f);

        logo.startVibration(300, 300, null).start();
        idle(100);
        logo.stopStartVibration();
        // The stretch goes back to 0.
        assertEquals(0f, field("mStretchLen"), 0f);

        logo.hide(500, null);
        idle(100);
        logo.stopHideAni();
        assertEquals(0f, field("mViewAlpha"), 0f);
        // The stopped rotation and the stopped hide together bring replaceCartoon to 2.
        assertEquals(2, logo.replaces);

        // a hide while the show still fades in leaves the logo hidden
        logo.show(3000, null);
        idle(100);
        logo.hide(500, null);
        // 1600 ms is past the hide's 500 ms but not the show's 3000 ms, and the rest of the show
        // does not bring the alpha back.
        idle(1600);
        assertEquals(0f, field("mViewAlpha"), 0f);
    }
}
