// Stand-in for Media3's Player interface: the part the player view drives.
package unnamed;

/**
 * What a player view needs from a player. ExoPlayerImpl is one; Arguments built around a live
 * player is another that offers no seeking.
 */
public interface Player {
    /** Whether the player is playing now (ready and asked to play). */
    boolean isPlaying();

    /** Sets play-when-ready: true plays once ready, false pauses. */
    void setPlayWhenReady(boolean playWhenReady);

    /** The position in ms. */
    long getCurrentPosition();

    /** The duration in ms, or the unset time. */
    long getDuration();

    /** Seeks back by the seek-back increment. */
    void seekBack();

    /** Seeks forward by the seek-forward increment. */
    void seekForward();
}
