// Stand-in for Media3's Player.Listener.
package unnamed;

import java.util.List;

/**
 * Listener of a player. ChannelHandler delivers kinds 8 to 13 here, PlayerEvent the state changes;
 * every method does nothing unless overridden.
 */
public interface MethodResult {
    default void onError(PlaybackFailure error) {
    }

    default void onMetadata(MetadataInfo metadata) {
    }

    default void onTracks(TracksInfo tracks) {
    }

    default void onCaptions(CaptionGroup cues) {
    }

    default void onVideoTrackGroup(VideoTrackGroup video) {
    }

    default void onItems(List items) {
    }

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void onPlaybackStateChanged(int state) {
    }
}
