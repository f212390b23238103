// Stand-in for protobuf's ProtobufArrayList: a mutable array list made by copyWithCapacity.
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class GrowableList extends ArrayBackedList {

    public GrowableList(Object[] elements, int size) {
        super(elements, size, true);
    }

    /**
     * Inserts at index, doubling the array when full; refused once the list is not mutable.
     */
    @Override
    public void add(int index, Object element) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        Objects.checkIndex(index, size + 1);
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, Math.max(10, size * 2));
        }
        System.arraycopy(elements, index, elements, index + 1, size - index);
        elements[index] = element;
        size++;
        modCount++;
    }
}
