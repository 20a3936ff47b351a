package com.nd.hilauncherdev.launcher.defhome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nd.android.pandahome2.R;

/**
 * API 16-20: opens the system's home chooser and shows the tips over it: the step tip above the
 * chooser's buttons, the item tip above the middle of its list.
 */
public class ResolverActivity16 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseCenterControl.startResolverActivity(this, false);
        // The tips outlive this activity, so they hang on the application context.
        Context app = getApplicationContext();
        FloatManager manager = FloatManager.getInstance(app);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int centerX = dm.widthPixels / 2;
        manager.createSpiritView(app, tipRect(centerX, dm.heightPixels * 9 / 10),
                tipRect(centerX, dm.heightPixels / 2), getString(R.string.resolver_clickAlawayButton));
        finish();
    }

    /**
     * A tip's rect, centred on centerX, whose window stands with its bottom edge on top.
     */
    private static Rect tipRect(int centerX, int top) {
        int left = centerX - SpiritView.viewWidth / 2;
        return new Rect(left, top, left + SpiritView.viewWidth, top + SpiritView.viewHeight);
    }
}
