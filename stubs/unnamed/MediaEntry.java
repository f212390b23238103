// Stand-in for Media3's MediaItem.
package unnamed;

/**
 * One item to play.
 */
public final class MediaEntry {
    /**
     * Holds an item's fields; unlike Media3's MediaItem, equals compares identity, not contents.
     */
    public final String mediaId;
    public final Object clippingConfiguration;
    public final LocalConfig localConfiguration;
    public final LiveConfig liveConfiguration;
    public final MediaMetadata mediaMetadata;
    public final RequestInfo requestMetadata;

    public MediaEntry(String mediaId, Object clippingConfiguration, LocalConfig localConfiguration, LiveConfig liveConfiguration, MediaMetadata mediaMetadata, RequestInfo requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }
}
