// Stand-in for Media3's TrackGroup.
package unnamed;

/**
 * Tracks of one type: type is 1 audio, 2 video or 3 text; formats holds the tracks' formats.
 */
public final class TrackGroup {
    public final int type;
    public final TrackFormat[] formats;

    public TrackGroup(int type, TrackFormat[] formats) {
        this.type = type;
        this.formats = formats;
    }
}
