package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoria.iptv_player.MainActivity;
import com.alnoria.iptv_player.preview.R;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The update plugin: "pianut/updates" answers getAppInfo, downloadUpdate, cancelDownload,
 * installUpdate and allowInstallPermission (ChannelHandler kind 25), and "pianut/updates/events"
 * streams the progress of the current download. At most one download runs at a time; it is kept
 * in `current` under `lock`.
 */
public final class DownloadManager implements StreamHandler {
    public static final Object lock = new Object();

    /** The running download, or null. Read and written under lock. */
    public static DownloadTask current;

    /** The last progress map of the current download, replayed to a new listener. */
    public static Map lastProgress;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs downloads and install preparation off the main thread. Daemon threads. */
    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PiaNutUpdates");
        thread.setDaemon(true);
        return thread;
    });

    /** The sink of "pianut/updates/events" while the Dart side listens; used on the main thread. */
    public static MethodCallback eventSink;

    public final MainActivity activity;
    public final Context context;
    public final MethodChannelHolder methodChannel;
    public final MethodChannelHolder eventChannel;

    /** Set by MainActivity.onResume, cleared by onPause. */
    public volatile boolean resumed;

    /** Bumped by MainActivity.onPause; an install refuses when it changed since the call. */
    public volatile long pauseCount;

    public DownloadManager(MainActivity activity, Holder messenger) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The trusted update hosts are a setting shipped with the app (res/values/arrays.xml).
        Collections.addAll(DownloadSupport.allowedHosts,
                context.getResources().getStringArray(R.array.update_hosts));
        methodChannel = new MethodChannelHolder(messenger, "pianut/updates", 1);
        methodChannel.setMethodHandler(new ChannelHandler(25, this));
        eventChannel = new MethodChannelHolder(messenger, "pianut/updates/events", 0);
        eventChannel.setStreamHandler(this);
    }

    public boolean isForeground() {
        return resumed;
    }

    /**
     * Starts request unless another download is running ("busy"). The task's result replies on
     * the main thread: the result map, or the DownloadException reason as the error code.
     */
    public void startDownload(DownloadRequest request, MethodCallback result) {
        DownloadTask task = new DownloadTask(context, request);
        synchronized (lock) {
            if (current != null) {
                result.error("busy", "busy", null);
                return;
            }
            current = task;
            lastProgress = null;
        }
        task.result.whenComplete((value, error) -> {
            synchronized (lock) {
                if (current == task) {
                    current = null;
                }
            }
            handler.post(() -> {
                if (error == null) {
                    result.success(value);
                    return;
                }
                String code = AppUtils.mapErrorCode((Exception) error, false);
                result.error(code, code, null);
            });
        });
        executor.execute(task);
    }

    /** Keeps the sink and replays the last progress, so a late listener sees the current state. */
    @Override
    public void onListen(Object arguments, MethodCallback events) {
        eventSink = events;
        Map progress;
        synchronized (lock) {
            progress = lastProgress;
        }
        if (progress != null) {
            events.success(progress);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
