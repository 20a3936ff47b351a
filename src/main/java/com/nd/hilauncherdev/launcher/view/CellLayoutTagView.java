/*
 * Declares one hit test that takes a touch point's x and y coordinates.
 */
package com.nd.hilauncherdev.launcher.view;

/**
 * cell布局中带标签的View，例如应用图标、文件夹、Widget
 */
public interface CellLayoutTagView {
    public boolean isOnTouchSelfView(float xCoordinate, float yCoordinate);
}
