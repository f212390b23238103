// Stand-in for Media3's MediaItem.RequestMetadata.
package unnamed;

/**
 * Request metadata of a media item; none is used.
 */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
