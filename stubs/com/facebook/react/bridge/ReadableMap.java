/* Stand-in for React Native's ReadableMap (host runtime, not rebuilt): a JavaScript object handed to native code. */
package com.facebook.react.bridge;

public interface ReadableMap
{
    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    double getDouble(String name);

    int getInt(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);
}
