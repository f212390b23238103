/*
 * Pairs a QueueEntry with an int priority and orders items ascending by priority alone, so two
 * items with equal priority compare as 0 whatever their entries.
 */
package unnamed;

public final class PrioritizedItem implements Comparable {

    public final QueueEntry item;
    public final int priority;

    public PrioritizedItem(int priority, QueueEntry item) {
        this.priority = priority;
        this.item = item;
    }

    @Override
    public final int compareTo(Object obj) {
        // Comparing with an object that is not a PrioritizedItem throws ClassCastException.
        return Integer.compare(this.priority, ((PrioritizedItem) obj).priority);
    }
}
