/* Stand-in for React Native's application entry point (host runtime, not rebuilt): loads React Native into the process. */
package com.facebook.react;

import android.content.Context;
import android.util.Log;

import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;

public final class ReactNativeApplicationEntryPoint
{
    public static void loadReactNative(Context context)
    {
        DefaultNewArchitectureEntryPoint.load();
        Log.i("ReactNative", "React Native loaded for " + context.getPackageName());
    }
}
