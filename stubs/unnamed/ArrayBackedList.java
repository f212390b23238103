// Stand-in for protobuf's array-backed list base (AbstractProtobufList with its array).
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * A list over the first size slots of elements. A list that is not mutable refuses changes.
 */
public class ArrayBackedList extends AbstractList<Object> {
    public Object[] elements;
    public int size;
    public boolean mutable;

    public ArrayBackedList(Object[] elements, int size, boolean mutable) {
        this.elements = elements;
        this.size = size;
        this.mutable = mutable;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, size);
        return elements[index];
    }

    @Override
    public int size() {
        return size;
    }

    /**
     * A mutable copy with room for capacity elements (at least size).
     */
    public GrowableList copyWithCapacity(int capacity) {
        return new GrowableList(Arrays.copyOf(elements, Math.max(capacity, size)), size);
    }
}
