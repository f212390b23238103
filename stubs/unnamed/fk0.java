// Stand-in for Guava's ImmutableList (its empty instance).
package unnamed;

import java.util.Collections;
import java.util.List;

public final class fk0 {
    /** The empty list. */
    public static final List l = Collections.emptyList();
}
