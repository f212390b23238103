// Stand-in for Media3's TrackSelectionParameters.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import kotlin.Pair;

/**
 * Which track types are off and which track a type is pinned to; a type with neither is chosen
 * automatically. Copy before changing: the player's instance is replaced, not edited.
 */
public final class TrackParameters {
    public final HashSet<Integer> disabledTrackTypes = new HashSet<>();
    /** Track type to a Pair of (TrackGroup, Integer track index). */
    public final HashMap<Integer, Pair> overrides = new HashMap<>();

    public TrackParameters() {
    }

    public TrackParameters(TrackParameters base) {
        disabledTrackTypes.addAll(base.disabledTrackTypes);
        overrides.putAll(base.overrides);
    }
}
