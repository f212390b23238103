// Stand-in for Kotlin's map builders (kotlin.collections.MapsKt).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds insertion-ordered maps from pairs.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /**
     * The HashMap capacity that holds expectedSize entries without rehashing.
     */
    public static int capacityFor(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * A LinkedHashMap of the pairs in order; a later pair replaces an earlier one's value.
     */
    public static Map mapOf(EventField... pairs) {
        LinkedHashMap map = new LinkedHashMap(capacityFor(pairs.length));
        putAll(map, pairs);
        return map;
    }

    public static void putAll(Map map, EventField[] pairs) {
        for (EventField pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
