// Stand-in for Media3's MediaSource.MediaPeriodId.
package unnamed;

/**
 * Names the period playing: periodUid is its uid in the timeline.
 */
public final class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
