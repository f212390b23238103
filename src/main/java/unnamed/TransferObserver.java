package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * Watches the HTTP transfers of the player's source (on the playback thread). Transfers of the
 * stream's own URL set the activity's playbackState ("loading", then "loaded"); at the end of any
 * transfer bufferedPositionMs takes the player's buffered position.
 */
public final class TransferObserver {
    public final String url;
    public final PiaNutNativePlayerActivity activity;
    public volatile long bytesTransferred;

    public TransferObserver(String url, PiaNutNativePlayerActivity activity) {
        this.url = url;
        this.activity = activity;
    }

    public void onTransferStart(String transferUrl) {
        if (url.equals(transferUrl)) {
            activity.playbackState = "loading";
        }
    }

    public void onBytesTransferred(String transferUrl, int bytes) {
        bytesTransferred += bytes;
    }

    public void onTransferEnd(String transferUrl) {
        if (url.equals(transferUrl)) {
            activity.playbackState = "loaded";
        }
        ExoPlayerImpl player = activity.player;
        if (player != null) {
            activity.bufferedPositionMs = player.bufferedPositionMs;
        }
    }
}
