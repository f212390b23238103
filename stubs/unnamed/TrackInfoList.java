// Stand-in for Guava's ImmutableList as Media3 hands out track info lists.
package unnamed;

import java.util.AbstractList;

/**
 * A read-only list: the AbstractList mutators throw UnsupportedOperationException.
 */
public abstract class TrackInfoList extends AbstractList<Object> {
}
