/* Stand-in for React Native's DeviceEventManagerModule (host runtime, not rebuilt): the emitter of events to JavaScript listeners. */
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule
{
    public interface RCTDeviceEventEmitter
    {
        void emit(String eventName, Object data);
    }
}
