// Stand-in for Media3's Timeline.
package unnamed;

import java.util.Arrays;

/**
 * The periods the player can play, by uid; the plain player has one per item.
 */
public final class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(new Object[0]);

    public final Object[] periodUids;

    public MediaTimeline(Object[] periodUids) {
        this.periodUids = periodUids;
    }

    public boolean isEmpty() {
        return periodUids.length == 0;
    }

    public int periodCount() {
        return periodUids.length;
    }

    public int indexOfPeriod(Object uid) {
        return Arrays.asList(periodUids).indexOf(uid);
    }
}
