// Stand-in for Media3's MediaMetadata.
package unnamed;

/**
 * Metadata of a media item (title and the like); C is the empty one.
 */
public final class d80 {
    public static final d80 C = new d80();
}
