// Stand-in for Kotlin's kotlin.collections.ArrayAsCollection.
package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A read-only collection view of an array; varargs (non-zero) says the array is the caller's own
 * varargs array, so toArray may hand it out.
 */
public final class ArrayCollection extends AbstractCollection {
    public final int varargs;
    public final Object[] values;

    public ArrayCollection(int varargs, Object[] values) {
        this.varargs = varargs;
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public Object[] toArray() {
        if (varargs != 0 && values.getClass() == Object[].class) {
            return values;
        }
        return Arrays.copyOf(values, values.length, Object[].class);
    }
}
