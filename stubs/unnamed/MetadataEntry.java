// Stand-in for Media3's Metadata.Entry: one entry of parsed metadata.
package unnamed;

public interface MetadataEntry {
}
