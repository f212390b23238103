// Stand-in for Media3's ParsableByteArray: big-endian reads from position up to limit.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class DataReader {
    public final byte[] data;
    public int limit;
    public int position;

    public DataReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[position++] & 0xFF);
        }
        return value;
    }

    /**
     * The UTF-8 text up to the next zero byte (or limit); the zero byte is consumed too.
     */
    public String readString() {
        int start = position;
        int end = start;
        while (end < limit && data[end] != 0) {
            end++;
        }
        position = end < limit ? end + 1 : end;
        return new String(data, start, end - start, StandardCharsets.UTF_8);
    }
}
