// Stand-in for Media3's PlaybackInfo.
package unnamed;

/**
 * The player's state at one time. Changes make a copy (ExoPlayerImpl.withPlaybackState,
 * withoutSleeping, withLoadingPeriod); the position fields may be updated in place.
 */
public final class PlayerStateSnapshot implements Cloneable {
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    public MediaPeriodId periodId = new MediaPeriodId(null);
    public MediaPeriodId loadingPeriodId = periodId;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int playbackState = 1;
    public boolean sleeping;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;

    public PlayerStateSnapshot copy() {
        try {
            return (PlayerStateSnapshot) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public PlayerStateSnapshot withoutSleeping() {
        PlayerStateSnapshot copy = copy();
        copy.sleeping = false;
        return copy;
    }

    public PlayerStateSnapshot withLoadingPeriod(MediaPeriodId loadingPeriodId) {
        PlayerStateSnapshot copy = copy();
        copy.loadingPeriodId = loadingPeriodId;
        return copy;
    }
}
