// Stand-in for Kotlin's Intrinsics.checkNotNull.
package unnamed;

import java.util.Objects;

public final class Guards {
    private Guards() {
    }

    /**
     * Throws NullPointerException when value is null.
     */
    public static void check(Object value) {
        Objects.requireNonNull(value);
    }
}
