// Stand-in for Kotlin's collection helpers (kotlin.collections.CollectionsKt, SetsKt).
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * List and set builders and the Iterable helpers compiled Kotlin calls.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A fixed-size list backed by the array.
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }

    /**
     * An insertion-ordered set of the elements.
     */
    public static Set setOf(Object... elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }

    public static boolean contains(Iterable iterable, Object element) {
        return CollectionsKt.contains(iterable, element);
    }

    /**
     * Kotlin's joinToString with default arguments: a set bit in mask marks an argument that was
     * not given (bit 0 separator, 1 prefix, 2 postfix, 5 transform), which then takes its default.
     */
    public static String joinToString(Iterable iterable, String separator, CharSequence prefix, CharSequence postfix,
            Object transform, int mask) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : (Function1) transform);
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /**
     * A collection's size, else 10.
     */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
