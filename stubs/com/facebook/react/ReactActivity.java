/* Stand-in for React Native's ReactActivity (host runtime, not rebuilt): the screen that hosts the app's root component. */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Extends plain Activity here. React Native's ReactActivity extends AppCompatActivity and also
 * forwards back presses, key events and permission results to its delegate.
 */
public abstract class ReactActivity extends Activity
{
    private final ReactActivityDelegate mDelegate;

    protected ReactActivity()
    {
        mDelegate = createReactActivityDelegate();
    }

    protected String getMainComponentName()
    {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate()
    {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        mDelegate.onNewIntent(intent);
    }

    public ReactInstanceManager getReactInstanceManager()
    {
        return mDelegate.getReactInstanceManager();
    }
}
