// Stand-in for Guava's RegularImmutableList: a read-only view of the first size slots of an array.
package unnamed;

import java.util.Objects;

public final class FrozenList extends TrackInfoList {
    public final Object[] array;
    public final int length;

    /**
     * The array is shared, not copied; the builder copies it before writing again (forceCopy).
     */
    public FrozenList(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, length);
        return array[index];
    }

    @Override
    public int size() {
        return length;
    }
}
