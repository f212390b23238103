// Stand-in for Media3's track selector format-group factory callback.
package unnamed;

public interface FormatGroupFactory {
    /**
     * One entry per track of group; support holds each track's support flags.
     */
    TrackInfoList createFormatGroup(int groupIndex, TrackSet group, int[] support);
}
