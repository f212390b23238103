// Stand-in for Kotlin's kotlin.ranges.RangesKt.coerceIn.
package unnamed;

import kotlin.ranges.RangesKt;

/**
 * Number helpers.
 */
public final class MathHelpers {
    private MathHelpers() {
    }

    /**
     * The value limited to min..max; an empty range (max below min) throws
     * IllegalArgumentException.
     */
    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
