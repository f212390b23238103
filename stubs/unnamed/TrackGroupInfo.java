// Stand-in for Media3's Tracks.Group.
package unnamed;

/**
 * A track group with which of its tracks are supported and selected.
 */
public final class TrackGroupInfo {
    public final TrackGroup mediaTrackGroup;
    public final int length;
    public final boolean[] trackSupported;
    public final boolean[] trackSelected;

    public TrackGroupInfo(TrackGroup group, boolean[] trackSupported, boolean[] trackSelected) {
        this.mediaTrackGroup = group;
        this.length = group.formats.length;
        this.trackSupported = trackSupported;
        this.trackSelected = trackSelected;
    }

    public boolean isTrackSupported(int index) {
        return trackSupported[index];
    }
}
