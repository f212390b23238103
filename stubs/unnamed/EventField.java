// Stand-in for Kotlin's kotlin.Pair.
package unnamed;

/**
 * Two values; as a map entry, first is the key and second the value.
 */
public final class EventField {
    public final Object first;
    public final Object second;

    public EventField(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
