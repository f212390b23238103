package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * installUpdate on the executor: hands the stored APK of id to the package installer through
 * PiaNutUpdateFileProvider, replying on the main thread. Refused with not_foreground when the
 * activity paused since the call (pauseCount changed) or is not in the foreground.
 */
public final class InstallTask implements Runnable {
    public static final String AUTHORITY = "com.alnoria.iptv_player.updates";

    public final DownloadManager manager;
    public final String id;
    public final long pauseCount;
    public final MethodCallback result;

    public InstallTask(DownloadManager manager, String id, long pauseCount, MethodCallback result) {
        this.manager = manager;
        this.id = id;
        this.pauseCount = pauseCount;
        this.result = result;
    }

    boolean stillForeground() {
        return manager.pauseCount == pauseCount && manager.isForeground();
    }

    @Override
    public void run() {
        try {
            if (!stillForeground()) {
                throw new DownloadException("not_foreground");
            }
            File apk = new UpdateCache(manager.context).verifiedApkFile(id);
            if (!apk.isFile()) {
                throw new DownloadException("update_missing");
            }
            Uri uri = FileProviderBase.getUriForFile(manager.context, AUTHORITY, apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            DownloadManager.handler.post(() -> {
                try {
                    // The pause count only changes on the main thread, so this check is exact.
                    if (!stillForeground()) {
                        throw new DownloadException("not_foreground");
                    }
                    manager.activity.startActivity(intent);
                    result.success(null);
                } catch (Exception e) {
                    reply(e);
                }
            });
        } catch (Exception e) {
            DownloadManager.handler.post(() -> reply(e));
        }
    }

    void reply(Exception e) {
        String code = AppUtils.mapErrorCode(e, true);
        result.error(code, code, null);
    }
}
