// Stand-in for Kotlin's error helpers (kotlin.PreconditionsKt check / error).
package unnamed;

/**
 * Throws the exceptions compiled Kotlin code raises for broken state.
 */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
