/*
 * Parses a metadata buffer in one of two ways chosen by kind. For kind 0 it walks a bit-packed
 * section of entries, each carrying a list of descriptors. An entry that yields both a tag-0x02
 * string and a tag-0x15 string becomes a TrackFrame keyed by their concatenation. Any other kind
 * reads a single TextEntry through readCue. Kind 0 returns null when the first byte check fails or
 * no frame is found.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parsers for specific metadata formats.
 */
public final class TrackParser extends BaseParser {
    public final int kind;

    public TrackParser(int kind) {
        this.kind = kind;
    }

    /**
     * Reads two strings and two longs in this fixed order. The payload is then copied from the
     * reader's current position up to its limit, so it holds everything after those four fields.
     */
    public static TextEntry readCue(DataReader reader) {
        return new TextEntry(
                reader.readString(),
                reader.readString(),
                reader.readLong(),
                reader.readLong(),
                Arrays.copyOfRange(reader.data, reader.position, reader.limit));
    }

    @Override
    public final ParsedMetadata parse(ParseContext ctx, ByteBuffer buf) {
        switch (kind) {
            case 0:
                // Only a first byte of 116 is accepted; anything else returns null before the bit
                // reader is created.
                if (buf.get() != 116) {
                    return null;
                }

                BitReader bits = new BitReader(buf.array(), buf.limit());
                bits.skipBits(12);
                int tableLength = bits.readBits(12);
                int sectionEnd = bits.bitPosition() + tableLength - 4;
                bits.skipBits(44);
                int descriptorsLength = bits.readBits(12);
                bits.skipBytes(descriptorsLength);
                bits.skipBits(16);
                List<TrackFrame> frames = new ArrayList<>();

                // Each entry is laid out as 48 skipped bits, an 8-bit eventId, 4 skipped bits and
                // a 12-bit descriptor-loop length.
                while (bits.bitPosition() < sectionEnd) {
                    bits.skipBits(48);
                    int eventId = bits.readBits(8);
                    bits.skipBits(4);
                    int descriptorsLength2 = bits.readBits(12);
                    int descriptorsEnd = bits.bitPosition() + descriptorsLength2;
                    String playParams = null;
                    String instanceId = null;

                    while (bits.bitPosition() < descriptorsEnd) {
                        // Each descriptor is a tag byte, a length byte, then length bytes of body,
                        // so nextPosition marks where the following descriptor starts.
                        int tag = bits.readBits(8);
                        int length = bits.readBits(8);
                        int nextPosition = bits.bitPosition() + length;

                        if (tag == 0x02) {
                            int flags = bits.readBits(16);
                            bits.skipBits(8);
                            if (flags == 3) {
                                // Bodies with other flag values are ignored. One body may hold
                                // several records, and each overwrites playParams, so the last one
                                // wins. Each record is a length-prefixed ASCII name followed by a
                                // count of length-prefixed items that are skipped.
                                while (bits.bitPosition() < nextPosition) {
                                    int appNameLength = bits.readBits(8);
                                    byte[] appNameBytes = new byte[appNameLength];
                                    bits.readBytes(appNameBytes, appNameLength);
                                    playParams = new String(appNameBytes, StandardCharsets.US_ASCII);

                                    int serviceNameLength = bits.readBits(8);
                                    for (int j = 0; j < serviceNameLength; j++) {
                                        int descLength = bits.readBits(8);
                                        bits.skipBytes(descLength);
                                    }
                                }
                            }
                        } else if (tag == 0x15) {
                            byte[] instanceIdBytes = new byte[length];
                            bits.readBytes(instanceIdBytes, length);
                            instanceId = new String(instanceIdBytes, StandardCharsets.US_ASCII);
                        }

                        // Seeking to nextPosition skips any unread part of this descriptor,
                        // including unknown tags and a tag-0x02 body whose flags are not 3.
                        bits.seekBits(nextPosition * 8);
                    }

                    // Seeking to descriptorsEnd lines up the next entry even when the descriptor
                    // loop stopped short of or ran past it.
                    bits.seekBits(descriptorsEnd * 8);
                    // Entries missing either string are dropped. For example, playParams "ab" and
                    // instanceId "cd" give the session id "abcd".
                    if (playParams != null && instanceId != null) {
                        String sessionId = playParams.concat(instanceId);
                        frames.add(new TrackFrame(sessionId, eventId));
                    }
                }

                // Returns null instead of empty metadata when no entry produced a frame.
                if (!frames.isEmpty()) {
                    return new ParsedMetadata(frames);
                }

                return null;
            default:
                DataReader reader = new DataReader(buf.array(), buf.limit());
                return new ParsedMetadata(new MetadataEntry[] {readCue(reader)});
        }
    }
}
