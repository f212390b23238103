// Stand-in for Kotlin's kotlin.ranges.IntRange.
package unnamed;

import java.util.Iterator;

/**
 * The ints from first to last, both included; empty when last is below first.
 */
public final class IndexRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public int size() {
        return last < first ? 0 : last - first + 1;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IndexRangeIterator(first, last);
    }
}
