/*
 * Runs one update download on a worker thread and reports the outcome through a CompletableFuture.
 * run() checks the request, reuses a verified update from UpdateCache when one exists, and
 * otherwise fetches the file over HTTPS into a pending file, then verifies and stores it. Progress
 * reaches DownloadManager only while this task is DownloadManager.current, read under
 * DownloadManager.lock, and is posted to DownloadManager.handler. Cancellation is cooperative:
 * isCancelled() is polled between steps and also turns true once the deadline passes. Every exit
 * from run() disconnects the connection and deletes the pending file unless it was stored.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadTask implements Runnable {
    public final Context context;

    public final DownloadRequest request;

    /**
     * Completed with the built result on success, or exceptionally with a DownloadException
     * carrying an error code; run() does not complete it when a non-Exception Throwable escapes.
     */
    public final CompletableFuture result;

    /**
     * Set from outside to request cancellation. It is read by isCancelled(), and by the failure
     * handler, which then reports any failure as cancelled.
     */
    public final AtomicBoolean cancelled;

    /**
     * An absolute elapsedRealtime limit, so wall-clock changes do not affect it; isCancelled()
     * checks it.
     */
    public final long deadline;
    /**
     * Volatile so other threads read the connection now in use; null between redirect hops and
     * after cleanup.
     */
    public volatile HttpsURLConnection connection;
    /**
     * Time of the last published update, used to allow at most one unforced update per 150 ms.
     */
    public long lastProgressTime;
    /**
     * Bytes received so far. When this equals request.size, the final update bypasses the
     * throttle.
     */
    public long receivedBytes;

    public DownloadTask(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;
        result = new CompletableFuture<>();
        cancelled = new AtomicBoolean(false);
        // The task may run for at most 15 minutes.
        deadline = SystemClock.elapsedRealtime() + 900000L;
    }

    /**
     * Publishes a progress map for this task; force skips throttling.
     */
    public final void publishProgress(String state, boolean force) {
        boolean notCurrent;
        synchronized (DownloadManager.lock) {
            notCurrent = DownloadManager.current != this;
        }
        // A task that is no longer DownloadManager.current publishes nothing.
        if (notCurrent) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Throttle intermediate updates unless forced or the download just finished.
        if (!force && now - this.lastProgressTime < 150) {
            // Example: an update 100 ms after the last one is dropped unless receivedBytes has
            // reached request.size.
            if (this.receivedBytes != this.request.size) {
                return;
            }
        }
        this.lastProgressTime = now;
        Map progress = MapsKt.mapOf(new Pair[]{new Pair("receivedBytes", Long.valueOf(this.receivedBytes)), new Pair("totalBytes", this.request.size), new Pair("state", state)});
        // Checked again under the lock because current may have changed while the map was built,
        // so lastProgress is only written for the current task.
        synchronized (DownloadManager.lock) {
            if (DownloadManager.current != this) {
                return;
            }
            DownloadManager.lastProgress = progress;
        }
        // Listeners are notified on the handler's thread, not on this worker thread.
        DownloadManager.handler.post(new DispatchTask(24, this, progress));
    }

    /**
     * Returns true once the deadline has passed even if nobody cancelled, and records a
     * download_failed event on every call after that point.
     */
    public final boolean isCancelled() {
        if (SystemClock.elapsedRealtime() <= this.deadline) {
            return this.cancelled.get();
        }
        Diagnostics.event("download_failed");
        return true;
    }

    @Override
    public final void run() {
        // Each run uses a fresh random id, so every attempt writes to its own pending file.
        UpdateCache updateCache = new UpdateCache(this.context);
        String id = UUID.randomUUID().toString();
        AppUtils.validateId(id);
        File pendingDownloadFile = new File((File) updateCache.pendingDir, id.concat(".download.apk"));
        // Stays false until storeUpdate returns; the cleanup paths delete the pending file while
        // it is false.
        boolean stored = false;
        try {
            try {
                // Rejects requests that don't match the installed app version or this SDK level
                // before any disk or network work.
                DownloadSupport.checkRequest(this.request, AppUtils.getVersionInfo(AppUtils.getPackageInfo(this.context)), Build.VERSION.SDK_INT);
                if (isCancelled()) {
                    throw new DownloadException("cancelled");
                }
                // Stale pending downloads from earlier attempts are removed before a new one is
                // written.
                updateCache.deletePendingDownloads();
                String readyUpdate = updateCache.findReadyUpdate(this.request, new TaskProgressListener(this, 0));
                // A matching update already in the cache completes the task at once; receivedBytes
                // is set to the full size so the final progress shows the whole file.
                if (readyUpdate != null) {
                    this.receivedBytes = this.request.size;
                    publishProgress("complete", true);
                    this.result.complete(AppUtils.buildResult(readyUpdate, this.request));
                } else {
                    String absolutePath = ((File) updateCache.baseDir).getAbsolutePath();
                    // Require 16 MiB of free space beyond the download itself.
                    if (new StatFs(absolutePath).getAvailableBytes() < this.request.size + 16777216L) {
                        // For example, a 50,000,000-byte update needs at least 66,777,216
                        // available bytes.
                        throw new DownloadException("storage_full");
                    }
                    publishProgress("downloading", true);
                    // The original host is kept so every redirect target can be checked against
                    // it.
                    URI trustedUri = DownloadSupport.parseTrustedUri(this.request.url, null);
                    String host = trustedUri.getHost();
                    // Each pass makes one request: a redirect replaces trustedUri and loops, a 200
                    // response downloads and returns, and anything else throws.
                    int redirects = 0;
                    while (true) {
                        if (isCancelled()) {
                            throw new DownloadException("cancelled");
                        }
                        URLConnection urlConnection = trustedUri.toURL().openConnection();
                        HttpsURLConnection httpsURLConnection = urlConnection instanceof HttpsURLConnection ? (HttpsURLConnection) urlConnection : null;
                        // Anything but an HTTPS connection is rejected.
                        if (httpsURLConnection == null) {
                            throw new DownloadException("untrusted_url");
                        }
                        this.connection = httpsURLConnection;
                        // Redirects are followed by hand so each hop can be counted and checked
                        // against the host.
                        httpsURLConnection.setInstanceFollowRedirects(false);
                        httpsURLConnection.setConnectTimeout(15000);
                        httpsURLConnection.setReadTimeout(20000);
                        httpsURLConnection.setRequestMethod("GET");
                        // Identity encoding keeps the transferred byte count equal to
                        // request.size, which the Content-Length check relies on.
                        httpsURLConnection.setRequestProperty("Accept-Encoding", "identity");
                        httpsURLConnection.setRequestProperty("User-Agent", "SampleApp-Update/1");
                        int responseCode = httpsURLConnection.getResponseCode();
                        if (SetsKt.setOf((Object[]) new Integer[]{301, 302, 303, 307, 308}).contains(Integer.valueOf(responseCode))) {
                            String headerField = httpsURLConnection.getHeaderField("Location");
                            if (headerField == null) {
                                throw new DownloadException("download_failed");
                            }
                            // At most three redirects are followed; the fourth throws.
                            redirects++;
                            if (redirects > 3) {
                                throw new DownloadException("untrusted_url");
                            }
                            URI resolved;
                            try {
                                // A relative Location is resolved against the current URI, so a
                                // Location of /b.apk keeps the current scheme and host and
                                // replaces only the path.
                                resolved = trustedUri.resolve(headerField);
                            } catch (Exception e) {
                                throw new DownloadException("untrusted_url");
                            }
                            // Redirects must stay on the original host.
                            trustedUri = DownloadSupport.parseTrustedUri(resolved.toString(), host);
                            // The redirect response is closed before the next hop opens its own
                            // connection.
                            httpsURLConnection.disconnect();
                            this.connection = null;
                        } else {
                            if (responseCode != 200) {
                                // A 404 maps to update_unavailable; every other non-200 status,
                                // such as 304 or 500, maps to download_failed.
                                throw new DownloadException(responseCode == 404 ? "update_unavailable" : "download_failed");
                            }
                            long contentLengthLong = httpsURLConnection.getContentLengthLong();
                            // A missing Content-Length gives -1 and skips this check; a known
                            // length must equal request.size exactly.
                            if (contentLengthLong >= 0 && contentLengthLong != this.request.size.longValue()) {
                                throw new DownloadException("size_mismatch");
                            }
                            String headerField2 = httpsURLConnection.getHeaderField("Content-Encoding");
                            // Only an absent, empty or identity Content-Encoding is accepted.
                            if (headerField2 != null && headerField2.length() != 0 && !headerField2.equalsIgnoreCase("identity")) {
                                throw new DownloadException("download_failed");
                            }
                            InputStream inputStream = httpsURLConnection.getInputStream();
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(pendingDownloadFile);
                                try {
                                    // Throws NullPointerException if the connection returned no
                                    // stream.
                                    inputStream.getClass();
                                    DownloadSupport.copyStream(inputStream, fileOutputStream, this.request, new TaskProgressListener(this, 1), new Callback(5, this));
                                    // Forces the written bytes to the storage device before the
                                    // file is verified and stored.
                                    fileOutputStream.getFD().sync();
                                } catch (Throwable error) {
                                    // Closes the stream while keeping the original error, adds any
                                    // close failure to it as suppressed, then rethrows.
                                    try {
                                        throw error;
                                    } catch (Throwable rethrown) {
                                        CloseableKt.closeFinally(fileOutputStream, error);
                                        throw rethrown;
                                    }
                                }
                                fileOutputStream.close();
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(inputStream, error);
                                    throw rethrown;
                                }
                            }
                            inputStream.close();
                            // The connection is released as soon as the body is read, before
                            // verification starts.
                            HttpsURLConnection httpsURLConnection2 = this.connection;
                            if (httpsURLConnection2 != null) {
                                httpsURLConnection2.disconnect();
                            }
                            this.connection = null;
                            // Cancellation is checked again after the download and again after
                            // verification, since both can take long.
                            if (isCancelled()) {
                                throw new DownloadException("cancelled");
                            }
                            publishProgress("verifying", true);
                            AppUtils.verifyFile(this.context, pendingDownloadFile, this.request, new TaskProgressListener(this, 2));
                            if (isCancelled()) {
                                throw new DownloadException("cancelled");
                            }
                            // After storeUpdate returns, the pending file belongs to the cache and
                            // cleanup leaves it in place.
                            updateCache.storeUpdate(id, pendingDownloadFile, this.request);
                            stored = true;
                            publishProgress("complete", true);
                            this.result.complete(AppUtils.buildResult(id, this.request));
                            HttpsURLConnection httpsURLConnection3 = this.connection;
                            if (httpsURLConnection3 != null) {
                                httpsURLConnection3.disconnect();
                            }
                            this.connection = null;
                            if (!stored) {
                                pendingDownloadFile.delete();
                                return;
                            }
                            return;
                        }
                    }
                }
                // Reached only from the ready-update branch, because the download loop leaves only
                // by return or throw.
                HttpsURLConnection httpsURLConnection4 = this.connection;
                if (httpsURLConnection4 != null) {
                    httpsURLConnection4.disconnect();
                }
                this.connection = null;
                if (!stored) {
                    pendingDownloadFile.delete();
                    return;
                }
                return;
            } catch (Exception e) {
                // Once cancellation was requested, any failure is reported as cancelled whatever
                // exception caused it; otherwise mapErrorCode picks the code.
                String code = this.cancelled.get() ? "cancelled" : AppUtils.mapErrorCode(e, false);
                publishProgress(Intrinsics.areEqual(code, "cancelled") ? "cancelled" : "error", true);
                this.result.completeExceptionally(new DownloadException(code));
                HttpsURLConnection httpsURLConnection5 = this.connection;
                if (httpsURLConnection5 != null) {
                    httpsURLConnection5.disconnect();
                }
                this.connection = null;
                if (!stored) {
                    pendingDownloadFile.delete();
                    return;
                }
                return;
            }
        } catch (Throwable error) {
            // Throwables that are not Exceptions, and anything thrown by the handler above, only
            // get cleanup here before being rethrown.
            HttpsURLConnection httpsURLConnection6 = this.connection;
            if (httpsURLConnection6 != null) {
                httpsURLConnection6.disconnect();
            }
            this.connection = null;
            if (!stored) {
                pendingDownloadFile.delete();
            }
            throw error;
        }
    }
}
