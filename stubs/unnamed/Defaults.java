// Stand-in for Kotlin's empty-list singleton (kotlin.collections.EmptyList) as default values.
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * EMPTY is the empty list a list property starts with; DEFAULT is the default a Context-taking
 * producer gives (no entries), the same empty list.
 */
public final class Defaults {
    public static final List EMPTY = Collections.emptyList();
    public static final List DEFAULT = EMPTY;

    private Defaults() {
    }
}
