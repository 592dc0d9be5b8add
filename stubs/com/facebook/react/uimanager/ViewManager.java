/*
 * Stand-in for React Native's ViewManager (host runtime, not rebuilt): makes the native views of a
 * JavaScript component and, as React Native does, sets each @ReactProp prop a render gives and
 * then ends the update transaction.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View>
{
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext)
    {
        return createViewInstance(reactContext);
    }

    /** A prop given as null takes the setter's default. */
    public void updateProperties(T view, ReadableMap props)
    {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Object value;
            if (method.getParameterTypes()[1] == int.class) {
                value = props.isNull(prop.name()) ? prop.defaultInt() : props.getInt(prop.name());
            } else {
                value = props.getString(prop.name());
            }
            try {
                method.invoke(this, view, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't set " + prop.name(), e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    protected void onAfterUpdateTransaction(T view)
    {
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants()
    {
        return null;
    }
}
