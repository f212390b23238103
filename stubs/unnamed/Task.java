// Stand-in for small Runnables of Media3's player (analytics release, playback updates).
package unnamed;

/**
 * Kind 4 releases an AnalyticsDispatcher's listeners; kind 5 is the player's update that ends
 * playback at the duration. A cancelled task does nothing.
 */
public final class Task implements Runnable {
    public final int kind;
    public final Object owner;
    public volatile boolean cancelled;

    public Task(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) return;
        if (kind == 4) {
            ((AnalyticsDispatcher) owner).listeners.release();
        } else {
            ((ExoPlayerImpl) owner).updatePlaybackState();
        }
    }
}
