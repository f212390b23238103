// Stand-in for Media3's MediaItem.LiveConfiguration.
package unnamed;

/**
 * Lacks Media3's minOffsetMs and maxOffsetMs.
 */
public final class LiveConfig {
    public final long targetOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveConfig(LiveConfigBuilder builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
        this.minPlaybackSpeed = builder.minPlaybackSpeed;
        this.maxPlaybackSpeed = builder.maxPlaybackSpeed;
    }
}
