/*
 * Stand-in for React Native's ReactInstanceManager (host runtime, not rebuilt). It runs no JavaScript: starting the
 * instance builds the host's packages into native modules on a react context, a step later on the
 * main thread, as the real instance comes up after the activity. The context's current activity is
 * the resumed ReactActivity, and activity results and new intents go to the context's listeners.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager
{
    public interface ReactInstanceEventListener
    {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactNativeHost host;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private ReactApplicationContext reactContext;
    private boolean starting;
    private Activity resumedActivity;

    ReactInstanceManager(ReactNativeHost host)
    {
        this.host = host;
    }

    public ReactContext getCurrentReactContext()
    {
        return reactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener)
    {
        listeners.add(listener);
    }

    public void createReactContextInBackground()
    {
        if (starting || reactContext != null) {
            return;
        }
        starting = true;
        new Handler(Looper.getMainLooper()).post(this::setupReactContext);
    }

    private void setupReactContext()
    {
        ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : host.getPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithInstance(modules, viewManagers);
        if (resumedActivity != null) {
            context.onHostResume(resumedActivity);
        }
        reactContext = context;
        for (NativeModule module : modules) {
            module.initialize();
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public void onHostResume(Activity activity)
    {
        resumedActivity = activity;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity)
    {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public void onHostDestroy(Activity activity)
    {
        onHostPause(activity);
        if (reactContext != null) {
            reactContext.onHostDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (reactContext != null) {
            reactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent)
    {
        if (reactContext != null) {
            reactContext.onNewIntent(intent);
        }
    }

    /** Tears the instance down: each module is invalidated and the context is dropped. */
    public void destroy()
    {
        if (reactContext != null) {
            reactContext.destroy();
            reactContext = null;
        }
        starting = false;
    }
}
