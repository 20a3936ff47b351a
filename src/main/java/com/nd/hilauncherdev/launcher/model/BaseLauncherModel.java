package com.nd.hilauncherdev.launcher.model;

/**
 * The launcher's data model.
 */
public class BaseLauncherModel {
}
