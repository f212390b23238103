package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import java.util.Collections;

/**
 * Turns the player's events into the activity's state: playback state into lastState, ready and
 * started (ended: completed, then finish), errors into errorCode and the error dialog, cues into
 * the subtitles, the video size into the fit, and text turned off into no cues.
 */
public final class PlaybackListener implements MethodResult {
    public final ExoPlayerImpl player;
    public final PiaNutNativePlayerActivity activity;

    public PlaybackListener(ExoPlayerImpl player, PiaNutNativePlayerActivity activity) {
        this.player = player;
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        activity.lastState = state == 2 ? "buffering" : state == 3 ? "ready" : state == 4 ? "ended" : "idle";
        if (state == 3) {
            activity.ready = true;
            activity.started = true;
        } else if (state == 4) {
            activity.completed = true;
            activity.finishWithResult();
        }
    }

    @Override
    public void onError(PlaybackFailure error) {
        activity.lastState = "error";
        activity.errorCode = error.code;
        activity.showPlaybackError();
    }

    @Override
    public void onCaptions(CaptionGroup cues) {
        activity.cues = cues.cues;
        activity.updateSubtitleCues();
    }

    @Override
    public void onVideoTrackGroup(VideoTrackGroup video) {
        Frame size = (Frame) video;
        if (size.width > 0 && size.height > 0 && activity.playerView != null) {
            activity.playerView.videoAspectRatio = size.width * size.pixelWidthHeightRatio / size.height;
            activity.applyFitMode(activity.fitMode);
        }
    }

    @Override
    public void onTracks(TracksInfo tracks) {
        if (!tracks.isTypeSelected(3) && !activity.cues.isEmpty()) {
            activity.cues = Collections.emptyList();
            activity.updateSubtitleCues();
        }
    }
}
