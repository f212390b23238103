// Stand-in for Media3's TrackSelectionParameters.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Which track types are off and which track a type is pinned to; a type with neither is chosen
 * automatically. Copy before changing: the player's instance is replaced, not edited.
 */
public final class TrackParameters {
    public final HashSet<Integer> disabledTrackTypes = new HashSet<>();
    /** Track type to an EventField of (TrackGroup, Integer track index). */
    public final HashMap<Integer, EventField> overrides = new HashMap<>();

    public TrackParameters() {
    }

    public TrackParameters(TrackParameters base) {
        disabledTrackTypes.addAll(base.disabledTrackTypes);
        overrides.putAll(base.overrides);
    }
}
