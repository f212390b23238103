// Stand-in for the Flutter embedding's VsyncWaiter.
package unnamed;

/**
 * Reports each frame to the delegate; a delivered frame callback stores itself back in callback.
 */
public final class VsyncScheduler {
    /**
     * Receives each frame: the delay since the frame start, the refresh period and the cookie.
     */
    public interface Delegate {
        void onVsync(long frameDelayNanos, long refreshPeriodNanos, long cookie);
    }

    public final Delegate delegate;
    public long refreshPeriodNanos;
    public VsyncCallback callback;

    public VsyncScheduler(Delegate delegate, long refreshPeriodNanos) {
        this.delegate = delegate;
        this.refreshPeriodNanos = refreshPeriodNanos;
    }
}
