/*
 * Declares two no-argument callbacks for a paired on/off notification.
 */
package com.nd.hilauncherdev.launcher.support;

/**
 * <p>
 * 设置workspace当前屏幕状态监听器，当workspace状态为当前屏幕时on回调，否则off回调
 * </p>
 */
public interface OnWorkspaceScreenListener {

    public void onWorkspaceCurrentScreen();

    public void offWorkspaceCurrentScreen();
}
