package unnamed;

import java.util.Map;

/**
 * Kind 24: on the main thread, sends one progress map of task to the listener of
 * "pianut/updates/events", if any.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final DownloadTask task;
    public final Map progress;

    public DispatchTask(int kind, DownloadTask task, Map progress) {
        this.kind = kind;
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        MethodCallback sink = DownloadManager.eventSink;
        if (sink != null) {
            sink.success(progress);
        }
    }
}
