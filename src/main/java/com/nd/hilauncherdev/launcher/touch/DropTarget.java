package com.nd.hilauncherdev.launcher.touch;

/**
 * Where a dragged item may be dropped.
 */
public interface DropTarget {
}
