// Stand-in for Media3's Util.binarySearchCeil over a sorted long array.
package unnamed;

public final class IntervalUtils {
    private IntervalUtils() {
    }

    /**
     * The index of the first element greater than key (at least key when inclusive), or
     * array.length when there is none. The array must be sorted ascending.
     */
    public static int search(long[] array, long key, boolean inclusive) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < key || (!inclusive && array[mid] == key)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
