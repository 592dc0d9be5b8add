/*
 * Stand-in for React Native's ReactContext (host runtime, not rebuilt): the running instance as native code sees it. It
 * keeps the events emitted to JavaScript and the headless tasks handed to it, where the start and
 * the tests read them, and looks modules up by name as JavaScript does.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper
{
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();
    private final List<HeadlessJsTaskConfig> headlessTasks = new ArrayList<>();
    private List<NativeModule> nativeModules = new ArrayList<>();
    private List<ViewManager> viewManagers = new ArrayList<>();
    private Activity currentActivity;
    private boolean active;

    public ReactContext(Context base)
    {
        super(base);
    }

    public void initializeWithInstance(List<NativeModule> nativeModules, List<ViewManager> viewManagers)
    {
        this.nativeModules = nativeModules;
        this.viewManagers = viewManagers;
        active = true;
    }

    public boolean hasActiveReactInstance()
    {
        return active;
    }

    public Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public void onHostResume(Activity activity)
    {
        // Only the current activity is set here, whereas React Native's ReactContext also tells
        // its lifecycle listeners, which this stub does not keep.
        currentActivity = activity;
    }

    public void onHostDestroy(Activity activity)
    {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** The device event emitter, or the view event emitter, each keeping what it sends. */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface)
    {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            // Events are kept in emittedEvents rather than reaching JavaScript listeners, unlike
            // React Native, whose emitter sends them across to JavaScript.
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> emit(eventName, data);
            return (T) emitter;
        }
        if (jsInterface == RCTEventEmitter.class) {
            // The target tag is ignored here, whereas React Native routes the event to the
            // component of that view.
            RCTEventEmitter emitter = (targetTag, eventName, event) -> emit(eventName, event);
            return (T) emitter;
        }
        throw new IllegalArgumentException("no JavaScript module " + jsInterface.getName());
    }

    private void emit(String eventName, Object data)
    {
        emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    }

    public List<Map.Entry<String, Object>> getEmittedEvents()
    {
        return emittedEvents;
    }

    public void startHeadlessTask(HeadlessJsTaskConfig config)
    {
        headlessTasks.add(config);
    }

    public List<HeadlessJsTaskConfig> getHeadlessTasks()
    {
        return headlessTasks;
    }

    /** The module JavaScript reaches as NativeModules[name]. */
    public NativeModule getNativeModule(String name)
    {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public List<ViewManager> getViewManagers()
    {
        return viewManagers;
    }

    public void addActivityEventListener(ActivityEventListener listener)
    {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener)
    {
        activityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent)
    {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void destroy()
    {
        active = false;
        for (NativeModule module : nativeModules) {
            module.invalidate();
        }
    }
}
