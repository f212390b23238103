// Stand-in for Media3's TrackGroup: the formats of one group of tracks.
package unnamed;

public final class TrackSet {
    public final Object[] formats;
    public final int length;

    public TrackSet(Object... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
