/*
 * Choreographer frame callback that passes its VsyncScheduler's delegate how late the frame is
 * being handled, the scheduler's refresh period and a stored frame time, then sets itself as the
 * scheduler's callback.
 */
package unnamed;

import android.view.Choreographer;

public final class VsyncCallback implements Choreographer.FrameCallback {
    public final VsyncScheduler owner;

    public long frameTimeNanos;

    public VsyncCallback(VsyncScheduler owner, long frameTimeNanos) {
        this.owner = owner;
        this.frameTimeNanos = frameTimeNanos;
    }

    @Override
    public final void doFrame(long frameStartNanos) {
        long nanos = System.nanoTime() - frameStartNanos;
        // A negative delay is clamped to 0; for example, now 1000500 ns with a frame start of
        // 1000000 ns gives 500 ns.
        long rawOffsetNanos = nanos < 0 ? 0L : nanos;
        VsyncScheduler owner = this.owner;
        owner.delegate.onVsync(rawOffsetNanos, owner.refreshPeriodNanos, this.frameTimeNanos);
        owner.callback = this;
    }
}
