/*
 * Immutable value holding start, end and speed copied from a PlaybackWindowSpec; equality and
 * hashing both use exactly those three fields.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackWindow {

    public final long endMs;

    public final long startMs;

    public final float speed;

    public PlaybackWindow(PlaybackWindowSpec spec) {
        this.startMs = spec.startMs;
        this.speed = spec.speed;
        this.endMs = spec.endMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackWindow)) {
            return false;
        }
        PlaybackWindow other = (PlaybackWindow) obj;
        // Speed is a float compared with ==, while the two times are compared as exact longs.
        return this.startMs == other.startMs && this.speed == other.speed && this.endMs == other.endMs;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.startMs, this.speed, this.endMs);
    }
}
