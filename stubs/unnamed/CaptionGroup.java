// Stand-in for Media3's CueGroup.
package unnamed;

import java.util.List;

/**
 * The subtitle cues showing at one time.
 */
public final class CaptionGroup {
    public final List cues;
    public final long presentationTimeUs;

    public CaptionGroup(List cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
