// Stand-in for Guava's ImmutableCollection.ArrayBasedBuilder.
package unnamed;

import java.util.Arrays;

/**
 * Collects elements in a growing array. forceCopy is set once the array has been handed to a
 * built list; the next append then writes into a fresh copy so the built list does not change.
 */
public abstract class BaseArrayBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public BaseArrayBuilder(int capacity) {
        this.contents = new Object[capacity];
    }

    public abstract BaseArrayBuilder add(Object element);

    /**
     * Stores element after the last one, growing the array by half (at least one slot) when full.
     */
    public void append(Object element) {
        if (contents.length < size + 1) {
            contents = Arrays.copyOf(contents, Math.max(size + 1, contents.length + (contents.length >> 1) + 1));
            forceCopy = false;
        } else if (forceCopy) {
            contents = contents.clone();
            forceCopy = false;
        }
        contents[size++] = element;
    }
}
