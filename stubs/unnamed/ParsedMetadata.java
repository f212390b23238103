// Stand-in for Media3's Metadata: the entries parsed from one buffer.
package unnamed;

import java.util.List;

public final class ParsedMetadata {
    public final MetadataEntry[] entries;

    public ParsedMetadata(MetadataEntry[] entries) {
        this.entries = entries;
    }

    public ParsedMetadata(List<? extends MetadataEntry> entries) {
        this(entries.toArray(new MetadataEntry[0]));
    }
}
