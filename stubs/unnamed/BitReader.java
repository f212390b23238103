// Stand-in for Media3's ParsableBitArray: big-endian bit reads over a byte array.
package unnamed;

public final class BitReader {
    public final byte[] data;
    public final int limit;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /**
     * The read position in whole bytes (partly read bytes count as not reached); callers add byte
     * lengths to it and multiply it by 8 for seekBits.
     */
    public int bitPosition() {
        return bitOffset / 8;
    }

    /**
     * Reads numBits (0..32) as an unsigned value, most significant bit first.
     */
    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            int bit = (data[bitOffset >> 3] >> (7 - (bitOffset & 7))) & 1;
            value = (value << 1) | bit;
            bitOffset++;
        }
        return value;
    }

    public void readBytes(byte[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) readBits(8);
        }
    }

    /**
     * Moves to an absolute bit position.
     */
    public void seekBits(int position) {
        bitOffset = position;
    }

    public void skipBits(int numBits) {
        bitOffset += numBits;
    }

    public void skipBytes(int numBytes) {
        bitOffset += numBytes * 8;
    }
}
