package com.nd.hilauncherdev.launcher.adapt;

/**
 * Rows are read by index: 0 default, 1 5x5, 2 tall. Size and height values below 1 are screen
 * fractions; other values are dp.
 */
public class LauncherLayoutDefault{

	/**
	 *  表项的格式
	 *  [ startWidth, endWidth, row, column, iconSize, dockSize, startTextSize, endTextSize, startTextPaddingTop, endTextPaddingTop, 
	 *  cellLayoutPaddingL, cellLayoutPaddingT, cellLayoutPaddingR, cellLayoutPaddingB, 
	 *  dockBarPaddingL, dockBarPaddingT, dockBarPaddingR, dockBarPaddingB, lightHeight, dockBarHeight, workspaceTopMargin]
	 */
	public static float[][] config_table = new float[][]
	{
        // 默认配置
        { 0, 2,    0, 0,    56, 56,    0, 0,   2, 2,     10, 0, 10, 0,  10, 0, 10, 0,    0.039f, 0.1539f,   30},
        
        // 5X5 layout
        { 0, 2,    5, 5,  0.138f, 0.138f,    0, 0,   2, 2,    10, 0, 10, 0,  10, 0, 10, 0,    0.039f, 0.1539f,   30},

        // 适应高宽比不小于 2:1 的屏幕 Layout
        { 0, 2,    4, 6,   0.15f, 0.15f,    0, 0,   2, 2,   10, 0,  10, 0 ,  10, 0,  10, 0,    0.039f, 0.1539f,   24}
	};
}
