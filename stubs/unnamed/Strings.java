// Stand-in for Kotlin's text helpers (kotlin.text.StringsKt).
package unnamed;

import kotlin.text.StringsKt;

/**
 * Case-sensitive string helpers as compiled Kotlin calls them.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * True when empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /**
     * Without leading and trailing whitespace.
     */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /**
     * The first n characters, or the whole string when shorter.
     */
    public static String take(String text, int n) {
        return StringsKt.take(text, n);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }
}
