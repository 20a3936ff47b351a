package com.nd.hilauncherdev.launcher.model.load;

/**
 * The launcher screen that the model loads into.
 */
public interface Callbacks {
}
