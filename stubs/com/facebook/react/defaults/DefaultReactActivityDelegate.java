/* Stand-in for React Native's DefaultReactActivityDelegate (host runtime, not rebuilt): the delegate with Fabric on or off; the stand-in renders no views either way. */
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate
{
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled)
    {
        super(activity, mainComponentName);
    }
}
