// Stand-in for Media3's Subtitle: sorted event times and the cues shown at a time.
package unnamed;

import java.util.List;

public interface Source {
    /**
     * The index of the next event time after timeUs, or -1 when there is none.
     */
    int findIndex(long timeUs);

    long getEventTime(int index);

    int getSize();

    List loadCues(long timeUs);
}
