// Stand-in for AndroidX core's Pools.SimplePool of UpdateOp objects.
package unnamed;

import java.util.ArrayList;

/**
 * Keeps at most maxSize released ops for reuse; acquire returns null when none is kept.
 */
public final class OpPool {
    private final int maxSize;
    private final ArrayList<UpdateOp> pool;

    public OpPool(int maxSize, int initialCapacity) {
        this.maxSize = maxSize;
        this.pool = new ArrayList<>(initialCapacity);
    }

    public UpdateOp acquire() {
        int last = pool.size() - 1;
        return last < 0 ? null : pool.remove(last);
    }

    /**
     * Returns whether op was kept; it is dropped when the pool is full.
     */
    public boolean release(UpdateOp op) {
        if (pool.size() >= maxSize) {
            return false;
        }
        pool.add(op);
        return true;
    }
}
