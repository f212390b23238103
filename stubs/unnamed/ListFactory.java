// Stand-in for Guava's ImmutableList static factories (builder and asImmutableList).
package unnamed;

public final class ListFactory {
    private ListFactory() {
    }

    public static ArrayBuilder builder() {
        return new ArrayBuilder(4);
    }

    /**
     * A read-only list of the first size elements of contents, sharing the array.
     */
    public static FrozenList fromArray(int size, Object[] contents) {
        return new FrozenList(contents, size);
    }
}
