// Stand-in for protobuf's UnsafeUtil field access: object fields addressed by (object, offset).
package unnamed;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps one slot map per object (by identity) instead of raw memory offsets. A slot never
 * written reads as null.
 */
public final class UnsafeAccess {
    public static final UnsafeAccess accessor = new UnsafeAccess();

    private static final Map<Object, Map<Long, Object>> slots = new IdentityHashMap<>();

    public Object getObject(long offset, Object target) {
        synchronized (slots) {
            Map<Long, Object> fields = slots.get(target);
            return fields == null ? null : fields.get(offset);
        }
    }

    public static void putObject(Object target, long offset, GrowableList value) {
        synchronized (slots) {
            slots.computeIfAbsent(target, k -> new HashMap<>()).put(offset, value);
        }
    }
}
