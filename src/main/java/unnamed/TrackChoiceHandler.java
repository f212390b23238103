package unnamed;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Applies a pick from the track dialog through the player's track selection parameters: index 0
 * Automatic, for text (type 3) index 1 Off, after those the listed (TrackGroup, index) tracks.
 */
public final class TrackChoiceHandler implements Function1 {
    public final ExoPlayerImpl player;
    public final int trackType;
    public final ArrayList tracks;

    public TrackChoiceHandler(ExoPlayerImpl player, int trackType, ArrayList tracks) {
        this.player = player;
        this.trackType = trackType;
        this.tracks = tracks;
    }

    @Override
    public Object invoke(Object x) {
        int index = (Integer) x;
        TrackParameters parameters = new TrackParameters(player.getTrackSelectionParameters());
        parameters.overrides.remove(trackType);
        parameters.disabledTrackTypes.remove(trackType);
        int firstTrack = trackType == 3 ? 2 : 1;
        if (trackType == 3 && index == 1) {
            parameters.disabledTrackTypes.add(trackType);
        } else if (index >= firstTrack) {
            parameters.overrides.put(trackType, (Pair) tracks.get(index - firstTrack));
        }
        player.setTrackSelectionParameters(parameters);
        return null;
    }
}
