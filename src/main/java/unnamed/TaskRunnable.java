package unnamed;

import javax.net.ssl.HttpsURLConnection;

/**
 * Kind 18 (cancelDownload): disconnects the task's open connection, so a blocked read ends at
 * once; the task sees its cancel flag and stops.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final DownloadTask task;

    public TaskRunnable(int kind, DownloadTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        HttpsURLConnection connection = task.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
