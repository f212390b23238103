// Stand-in for Guava's UnmodifiableListIterator.
package unnamed;

import java.util.List;
import java.util.ListIterator;

/**
 * A list iterator that cannot change its list.
 */
public final class ReadOnlyListIterator implements ListIterator {
    public final List list;
    public int index;

    /**
     * Unlike Guava's indexed list iterators, which reject a start index outside 0 to size when
     * built, this stub takes any index unchecked, so a bad one fails only later in next or
     * previous.
     */
    public ReadOnlyListIterator(List list, int index) {
        this.list = list;
        this.index = index;
    }

    public boolean hasNext() {
        return index < list.size();
    }

    public Object next() {
        if (!hasNext()) throw new java.util.NoSuchElementException();
        return list.get(index++);
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public Object previous() {
        if (!hasPrevious()) throw new java.util.NoSuchElementException();
        return list.get(--index);
    }

    public int nextIndex() {
        return index;
    }

    public int previousIndex() {
        return index - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    public void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
