// Stand-in for Media3's TrackGroup.
package unnamed;

/**
 * Tracks of one type: c is the type (1 audio, 2 video, 3 text), d the formats.
 */
public final class TrackGroup {
    public final int c;
    public final TrackFormat[] d;

    public TrackGroup(int type, TrackFormat[] formats) {
        this.c = type;
        this.d = formats;
    }
}
