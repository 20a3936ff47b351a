package com.nd.hilauncherdev.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.nd.hilauncherdev.launcher.view.BasePendulum;

/**
 * The launcher app's pendulum logo: a red 200x100 front and a blue 100x400 back.
 */
public class ExampleLogo extends BasePendulum {

    public ExampleLogo(Context context) {
        super(context);
        mBitmapFrontLogo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        mBitmapFrontLogo.eraseColor(Color.RED);
        mBitmapBackLogo = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        mBitmapBackLogo.eraseColor(Color.BLUE);
        init(context);
    }
}
