package com.nd.hilauncherdev.launcher.view;

import android.view.View;

import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.touch.DropTarget;

/**
 * 长按图标弹出的菜单接口
 */
public interface ShortcutMenuInterface {
    /**
     * 显示长按菜单
     *
     * @param selectedCellInfo     选中图标信息
     * @param selectedView         选中图标单元
     * @param dragControllerTarget 拖放目标
     */
    public void show(CellLayout.CellInfo selectedCellInfo, View selectedView, DropTarget dragControllerTarget);

    /**
     * 关闭长按菜单
     */
    public void dismiss();

    /**
     * 长按菜单是否正在显示
     */
    public boolean isShowing();

    /**
     * Returns a plain Object, so callers must cast it themselves.
     */
    public Object getDragInfo();


}
