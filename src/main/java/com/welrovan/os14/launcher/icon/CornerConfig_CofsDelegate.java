/*
 * Empty class; CornerConfig keeps one shared instance of it as its public delegate.
 */
package com.welrovan.os14.launcher.icon;

public class CornerConfig_CofsDelegate {
}
