/* Stand-in for React Native's ReactActivityDelegate (host runtime, not rebuilt): starts the instance for its activity and shows the root view the component renders into. */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate
{
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName)
    {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public ReactInstanceManager getReactInstanceManager()
    {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // The root view is an empty FrameLayout, so nothing renders here, unlike React Native,
        // whose onCreate starts the named component in a ReactRootView.
        FrameLayout rootView = new FrameLayout(mActivity);
        rootView.setContentDescription(mMainComponentName);
        mActivity.setContentView(rootView);
        getReactInstanceManager().createReactContextInBackground();
    }

    protected void onResume()
    {
        getReactInstanceManager().onHostResume(mActivity);
    }

    protected void onPause()
    {
        getReactInstanceManager().onHostPause(mActivity);
    }

    protected void onDestroy()
    {
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent)
    {
        getReactInstanceManager().onNewIntent(intent);
    }
}
