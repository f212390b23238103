// Stand-in for an ordered bound (a comparable long value).
package unnamed;

public final class Bound implements Comparable<Bound> {
    public final long value;

    public Bound(long value) {
        this.value = value;
    }

    /**
     * A null other stands for no bound yet, which every bound is below.
     */
    @Override
    public int compareTo(Bound other) {
        return other == null ? -1 : Long.compare(value, other.value);
    }
}
