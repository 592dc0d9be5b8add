/* Stand-in for React Native's ViewManager (host runtime, not rebuilt): makes the native views of a JavaScript component. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View>
{
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
