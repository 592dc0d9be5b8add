/* Stand-in for React Native's ReadableArray (host runtime, not rebuilt): a JavaScript array handed to native code. */
package com.facebook.react.bridge;

public interface ReadableArray
{
    int size();

    String getString(int index);

    ReadableMap getMap(int index);
}
