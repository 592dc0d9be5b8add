/* Stand-in for React Native's RCTEventEmitter (host runtime, not rebuilt): sends a view's events to its JavaScript component. */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter
{
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
