// Stand-in for Media3's metadata payloads handed to Player.Listener (audio attributes and the like).
package unnamed;

/**
 * A piece of player metadata delivered through MethodResult.onMetadata.
 */
public interface MetadataInfo {
}
