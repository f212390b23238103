package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Kind 4 sends native player events to the listener of "pianut/native_player/events" that
 * TaskCallback(9) stored in the plugin; kind 5 receives a download's byte count.
 */
public final class Callback {
    public final int kind;
    public final Object owner;

    public Callback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Posts the event to the main thread, where the current listener, if any, gets it. */
    public void dispatch(Map event) {
        UpdateCache plugin = (UpdateCache) owner;
        new Handler(Looper.getMainLooper()).post(() -> {
            MethodCallback sink = (MethodCallback) plugin.verifiedDir;
            if (sink != null) {
                sink.success(event);
            }
        });
    }

    /** Records the bytes received so far and reports throttled download progress. */
    public void onBytes(long receivedBytes) {
        DownloadTask task = (DownloadTask) owner;
        task.receivedBytes = receivedBytes;
        task.publishProgress("downloading", false);
    }
}
