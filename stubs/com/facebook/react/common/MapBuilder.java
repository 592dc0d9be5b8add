/* Stand-in for React Native's MapBuilder (host runtime, not rebuilt): a map of one entry. */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public final class MapBuilder
{
    public static <K, V> Map<K, V> of(K key, V value)
    {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
