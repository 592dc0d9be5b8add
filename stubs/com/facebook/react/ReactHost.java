/* Stand-in for React Native's ReactHost (host runtime, not rebuilt): the new architecture's view of the running instance. */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactHost
{
    ReactContext getCurrentReactContext();
}
