package com.nd.hilauncherdev.launcher.defhome;

/**
 * MIUI 5: the same chooser and tips as ResolverActivity16.
 */
public class ResolverActivityMi2 extends ResolverActivity16 {
}
