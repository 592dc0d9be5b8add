/* Stand-in for React Native's new-architecture entry point (host runtime, not rebuilt): Fabric is on once React Native is loaded. */
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint
{
    public static boolean fabricEnabled;

    public static void load()
    {
        fabricEnabled = true;
    }
}
