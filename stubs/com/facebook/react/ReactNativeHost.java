/* Stand-in for React Native's ReactNativeHost (host runtime, not rebuilt): the app's packages and the instance built from them. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost
{
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application)
    {
        this.application = application;
    }

    public Application getApplication()
    {
        return application;
    }

    public ReactInstanceManager getReactInstanceManager()
    {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(this);
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName()
    {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();
}
