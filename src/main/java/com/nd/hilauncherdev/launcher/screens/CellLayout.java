package com.nd.hilauncherdev.launcher.screens;

/**
 * One workspace screen.
 */
public class CellLayout {

    /**
     * The selected cell.
     */
    public static class CellInfo {
    }
}
