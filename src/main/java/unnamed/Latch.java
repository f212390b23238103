/*
 * A one-shot gate that threads block on until open() is called once. All waiting and opening go
 * through this object's monitor, and timed waits measure elapsed time with the injected
 * TimeSource.
 */
package unnamed;

public final class Latch {
    public boolean open;
    public final TimeSource clock;

    public Latch() {
        this(TimeSource.DEFAULT);
    }

    public final synchronized void await() {
        boolean interrupted = false;
        while (!open) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // The interrupt is swallowed so the wait can finish, then the flag is restored for the
        // caller.
        if (interrupted) Thread.currentThread().interrupt();
    }

    public final synchronized boolean awaitMillis(long timeout) {
        // A zero or negative timeout only reports the current state and never blocks.
        if (timeout <= 0) return open;
        long now = clock.elapsedRealtime();
        long end = timeout + now;
        // On overflow of the deadline, wait without a time limit.
        if (end < now) await();
        else {
            boolean interrupted = false;
            while (!open && now < end) {
                try {
                    wait(end - now);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
                // wait can return early or spuriously, so the remaining time is recomputed from
                // the clock on each pass.
                now = clock.elapsedRealtime();
            }
            if (interrupted) Thread.currentThread().interrupt();
        }
        return open;
    }

    public final boolean open() {
        synchronized (this) {
            // Returns false on a repeat call so only the first opener sees true and waiters are
            // notified once.
            if (open) return false;
            open = true;
            notifyAll();
            return true;
        }
    }

    public Latch(TimeSource clock) {
        super();
        this.clock = clock;
    }
}
