// Stand-in for Kotlin's runtime intrinsics (kotlin.jvm.internal.Intrinsics) and range helpers.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality, lateinit and range helpers as compiled Kotlin calls them.
 */
public class Objects2 {
    public Objects2() {
    }

    /**
     * Null-safe equals.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Throws UninitializedPropertyAccessException for a lateinit property read before it was set.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * The indices from start up to, not including, end (Kotlin's "until").
     */
    public static IndexRange indices(int start, int end) {
        return new IndexRange(start, end - 1);
    }
}
