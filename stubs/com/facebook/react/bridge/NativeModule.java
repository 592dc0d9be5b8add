/* Stand-in for React Native's NativeModule (host runtime, not rebuilt): a module JavaScript reaches by name. */
package com.facebook.react.bridge;

public interface NativeModule
{
    String getName();

    void initialize();

    void invalidate();
}
