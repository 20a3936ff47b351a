/*
 * Supplies pixel sizes for launcher icons and icon labels. Several getters ask LauncherConfig's
 * launcher helper first; when the helper is absent or returns zero or less, they fall back to a
 * dimension resource scaled by getTextSize. getTextSize runs the screen check once, while
 * isUnusual is still -1, and caches the result there.
 */
package com.nd.hilauncherdev.launcher.config;

import android.content.Context;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;

public class IconAndTextSizeConfig {
	
	/**
	 * Three states: -1 not yet checked, 1 unusual screen, 0 otherwise; once set it is not reset
	 * here.
	 */
	public static int isUnusual = -1;

	public static void init(Context mContext) {

	}
	
	public static int getDefaultDockbarIconSize(Context ctx) {
		int iconSize = -1;
		if (LauncherConfig.getLauncherHelper() != null) {
			iconSize = LauncherConfig.getLauncherHelper().getDockBarIconSize(ctx);
		}
		// A helper value of zero or less counts as unset, so the resource default is used.
		if (iconSize <= 0) {
			iconSize = getSizeByResourceId(ctx, R.dimen.app_background_size);
		}
		return iconSize;
	}
	
	public static int getWorkspaceIconTextPadding(Context ctx) {
		// Padding stays 0 without a helper and, unlike the size getters, has no resource fallback.
		int padding = 0;
		if (LauncherConfig.getLauncherHelper() != null) {
			padding = LauncherConfig.getLauncherHelper().getWorkspaceIconTextPadding(ctx);
		}
		return padding;
	}
	
	public static int getLargeIconSize(Context ctx) {
		int iconSize = -1;
		if (LauncherConfig.getLauncherHelper() != null) {
			iconSize = LauncherConfig.getLauncherHelper().getLargeIconSize(ctx);
		}
		if (iconSize <= 0) {
			iconSize = getSizeByResourceId(ctx, R.dimen.app_background_size);
		}
		return iconSize;
	}

	public static int getMeduimIconSize(Context ctx) {
		return getSizeByResourceId(ctx, R.dimen.app_icon_bigsize);
	}

	public static int getSmallIconSize(Context ctx) {
		return getSizeByResourceId(ctx, R.dimen.app_icon_size);
	}

	public static int getSizeByResourceId(Context ctx, int resourceId) {
		int size = ctx.getResources().getDimensionPixelSize(resourceId);
		return getTextSize(ctx, size);
	}
	
	// scales the size down by 10% on unusual screens
	public static int getTextSize(Context ctx, int oldSize) {
		int textSize = oldSize;
		if (isUnusual < 0) {
			if (ScreenUtil.isUnusual(ctx)) {
				isUnusual = 1;
			} else {
				isUnusual = 0;
			}
		}
		if (isUnusual == 1) {
			// The cast truncates, so 48 becomes 43 because 43.2 is rounded down.
			textSize = (int) (oldSize * 0.9);
		}
		return textSize;
	}

	public static int getIconTextSize(Context ctx) {
		int textSize = -1;
		if (LauncherConfig.getLauncherHelper() != null) {
			textSize = LauncherConfig.getLauncherHelper().getIconTextSize(ctx);
		}
		if (textSize <= 0) {
			textSize = getSizeByResourceId(ctx, R.dimen.text_size);
		}
		return textSize;
	}

	// widget text size
	public static int getWidgetTextSize(Context ctx) {
		// Converts 16sp to pixels before applying the same unusual-screen scaling.
		return getTextSize(ctx, ScreenUtil.sp2px(ctx, 16.0F));
	}

}
