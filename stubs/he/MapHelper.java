/* Stand-in for React Native's map builder under its shrunk name (host runtime, not rebuilt): a map of one entry. */
package he;

import java.util.HashMap;
import java.util.Map;

public final class MapHelper
{
    public static <K, V> Map<K, V> of(K key, V value)
    {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
