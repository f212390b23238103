/*
 * Turns player callbacks into flat maps and sends them to the Dart event sink. Each map carries an
 * event name, one value and the current playback position.
 */
package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With the "diagnostics" extra, the player's state changes, errors and tracks go to the Dart side
 * as "diagnostics" events.
 */
public final class DiagnosticsListener implements MethodResult {
    public final PiaNutNativePlayerActivity activity;

    public DiagnosticsListener(PiaNutNativePlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while no Dart listener holds the static sink, so events before listening are
     * dropped, not queued.
     */
    private void send(String event, String key, Object value) {
        Callback sink = PiaNutNativePlayerActivity.eventSink;
        if (sink == null) {
            return;
        }
        Map map = new LinkedHashMap();
        map.put("type", "diagnostics");
        map.put("event", event);
        map.put(key, value);
        // Falls back to the activity's stored position when the activity has no player.
        map.put("positionMs", activity.player != null ? activity.player.getCurrentPosition() : activity.positionMs);
        sink.dispatch(map);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Maps the numeric state: 2 is buffering, 3 is ready, 4 is ended, and any other value
        // reads as idle.
        send("state", "state", state == 2 ? "buffering" : state == 3 ? "ready" : state == 4 ? "ended" : "idle");
    }

    @Override
    public void onError(PlaybackFailure error) {
        send("error", "errorCode", error.code);
    }

    @Override
    public void onTracks(TracksInfo tracks) {
        // Sends only the count of track groups, not their contents.
        send("tracks", "groups", tracks.groups.size());
    }
}
