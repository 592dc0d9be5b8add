/* Stand-in for React Native's ReactContextBaseJavaModule (host runtime, not rebuilt): a native module on the app's react context. */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule
{
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext)
    {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext()
    {
        return reactContext;
    }

    @Override
    public void initialize()
    {
    }

    @Override
    public void invalidate()
    {
        onCatalystInstanceDestroy();
    }

    public void onCatalystInstanceDestroy()
    {
    }
}
