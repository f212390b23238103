// Stand-in for Media3's MediaMetadata.
package unnamed;

/**
 * Metadata of a media item (title and the like); EMPTY is the empty one.
 */
public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
