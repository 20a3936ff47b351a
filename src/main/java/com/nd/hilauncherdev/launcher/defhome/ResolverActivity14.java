package com.nd.hilauncherdev.launcher.defhome;

/**
 * API 14-15: the same chooser and tips as ResolverActivity16.
 */
public class ResolverActivity14 extends ResolverActivity16 {
}
