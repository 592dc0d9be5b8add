/* Stand-in for React Native's DefaultReactHost (host runtime, not rebuilt): a ReactHost over the ReactNativeHost's instance. */
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public final class DefaultReactHost
{
    public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost)
    {
        return () -> reactNativeHost.getReactInstanceManager().getCurrentReactContext();
    }
}
