/* Stand-in for React Native's SimpleViewManager (host runtime, not rebuilt): a view manager of a view without children. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T>
{
}
