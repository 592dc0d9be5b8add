/* Stand-in for React Native's WritableArray (host runtime, not rebuilt): an array native code builds for JavaScript. */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray
{
    void pushString(String value);

    void pushMap(ReadableMap value);
}
