package unnamed;

/**
 * Name matching that ignores case, as HTTP header names are compared.
 */
public final class StringMatcher {
    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
