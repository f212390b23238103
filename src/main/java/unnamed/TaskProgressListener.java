package unnamed;

/**
 * A download task's view as a ProgressListener. Kind 0 checks a cached copy, kind 1 copies the
 * download (its bytes are reported through Callback(5) instead), kind 2 verifies the download.
 * Verification progress is published in the "verifying" state.
 */
public final class TaskProgressListener implements ProgressListener {
    public final DownloadTask task;
    public final int kind;

    public TaskProgressListener(DownloadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public void onProgress(long processedBytes, long totalBytes) {
        if (kind == 1) {
            return;
        }
        task.receivedBytes = processedBytes;
        task.publishProgress("verifying", false);
    }
}
