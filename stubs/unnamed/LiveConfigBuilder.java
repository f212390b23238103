// Stand-in for Media3's MediaItem.LiveConfiguration.Builder.
package unnamed;

/**
 * Live playback targets; unset values leave them to the player.
 */
public final class LiveConfigBuilder {
    public long targetOffsetMs = -9223372036854775807L;
    public float minPlaybackSpeed = -3.4028235E38f;
    public float maxPlaybackSpeed = -3.4028235E38f;
}
