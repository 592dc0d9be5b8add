/* Stand-in for React Native's HeadlessJsTaskConfig (host runtime, not rebuilt): a headless task's key, data and limits. */
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * Keeps the four constructor values and hands each back unchanged from its getter.
 */
public class HeadlessJsTaskConfig
{
    private final String taskKey;
    private final WritableMap data;
    private final long timeout;
    private final boolean allowedInForeground;

    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground)
    {
        this.taskKey = taskKey;
        this.data = data;
        this.timeout = timeout;
        this.allowedInForeground = allowedInForeground;
    }

    public String getTaskKey()
    {
        return taskKey;
    }

    public WritableMap getData()
    {
        return data;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public boolean isAllowedInForeground()
    {
        return allowedInForeground;
    }
}
