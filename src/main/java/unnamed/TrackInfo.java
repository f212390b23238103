/*
 * Holds a track's label, code and count; the longer constructor also takes coordinates, another
 * int and a ByteBuffer, but it keeps only code, label and count.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TrackInfo {
    public final int code;

    public final int count;
    public final String label;

    public TrackInfo(String label, int code, int count) {
        this.code = code;
        this.count = count;
        this.label = label;
    }

    public TrackInfo(int code, String label, double x1, double y1, double x2, double y2, int count, int extra, ByteBuffer buffer) {
        this.code = code;
        this.label = label;
        this.count = count;
    }
}
