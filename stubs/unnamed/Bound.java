// Stand-in for an ordered bound (a comparable long value).
package unnamed;

public final class Bound implements Comparable<Bound> {
    public final long value;

    public Bound(long value) {
        this.value = value;
    }

    @Override
    public int compareTo(Bound other) {
        return Long.compare(value, other.value);
    }
}
