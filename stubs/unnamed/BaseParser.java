// Stand-in for Media3's SimpleMetadataDecoder: parses one metadata buffer.
package unnamed;

import java.nio.ByteBuffer;

public abstract class BaseParser {
    /**
     * The entries found in buf, or null when it holds none.
     */
    public abstract ParsedMetadata parse(ParseContext ctx, ByteBuffer buf);
}
