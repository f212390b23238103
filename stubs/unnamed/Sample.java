// Stand-in for Media3's per-track selection info (one track of a group with its support flags).
package unnamed;

public final class Sample {
    public final int groupIndex;
    public final TrackSet group;
    public final int trackIndex;
    public final SelectionParameters parameters;
    public final int support;
    public final Object format;

    public Sample(int groupIndex, TrackSet group, int trackIndex, SelectionParameters parameters, int support) {
        this.groupIndex = groupIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
        this.format = group.formats[trackIndex];
    }
}
