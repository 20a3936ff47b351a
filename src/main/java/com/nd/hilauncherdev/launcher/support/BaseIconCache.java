package com.nd.hilauncherdev.launcher.support;

/**
 * The applications' icon cache.
 */
public class BaseIconCache {
}
