// Stand-in for Media3's DefaultExtractorsFactory.
package unnamed;

/**
 * The container extractors a media source may use; the plain player reads only HLS playlists
 * itself, so this set is empty.
 */
public final class ExtractorSet {
}
