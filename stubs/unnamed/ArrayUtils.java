// Stand-in for Kotlin's array helpers (kotlin.collections.ArraysKt).
package unnamed;

import kotlin.collections.ArraysKt;

/**
 * Joins array elements to text.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Kotlin's joinToString with default arguments: bit 0 of mask marks a separator not given
     * (then ", "). A null prefix means none; there is no postfix, limit or transform.
     */
    public static String join(byte[] array, String separator, CharSequence prefix, int mask) {
        return ArraysKt.joinToString(array, (mask & 1) != 0 ? ", " : separator, prefix == null ? "" : prefix, "", -1,
                "...", null);
    }
}
