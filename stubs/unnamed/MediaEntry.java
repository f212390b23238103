// Stand-in for Media3's MediaItem.
package unnamed;

/**
 * One item to play.
 */
public final class MediaEntry {
    public final String mediaId;
    public final Object clippingConfiguration;
    public final LocalConfig localConfiguration;
    public final LiveConfig liveConfiguration;
    public final d80 mediaMetadata;
    public final RequestInfo requestMetadata;

    public MediaEntry(String mediaId, Object clippingConfiguration, LocalConfig localConfiguration, LiveConfig liveConfiguration, d80 mediaMetadata, RequestInfo requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }
}
