/* Stand-in for React Native's Arguments (host runtime, not rebuilt): makes maps and arrays for JavaScript. */
package com.facebook.react.bridge;

import android.os.Bundle;

public final class Arguments
{
    public static WritableMap createMap()
    {
        return new WritableNativeMap();
    }

    public static WritableArray createArray()
    {
        return new WritableNativeArray();
    }

    /** Each value of the bundle as JavaScript would get it: numbers as doubles, bundles as maps. */
    public static WritableMap fromBundle(Bundle bundle)
    {
        WritableNativeMap map = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                value = fromBundle((Bundle) value);
            } else if (value instanceof Number) {
                value = ((Number) value).doubleValue();
            } else if (value != null && !(value instanceof Boolean)) {
                value = value.toString();
            }
            map.put(key, value);
        }
        return map;
    }
}
