// Stand-in for an entry of a priority task queue (no members are used).
package unnamed;

public class QueueEntry {
}
