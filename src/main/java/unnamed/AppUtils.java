package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The update helpers are static. An instance only carries a kind and a flag (kind 23 is
 * FrameCursor.DEFAULT, kind 24 is made by the native player before it builds its media item).
 */
public final class AppUtils {
    public final int kind;
    public final boolean flag;

    public AppUtils(int kind) {
        this(kind, false);
    }

    public AppUtils(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** (packageName, versionCode as Long) of the installed app. */
    public static Pair getVersionInfo(PackageInfo info) {
        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        return new Pair(info.packageName, Long.valueOf(versionCode));
    }

    /**
     * An update id is the lower-case UUID string DownloadTask makes; anything else (an empty id,
     * a path) names no stored update and fails as update_missing. Callers build file names from
     * the id, so it is checked before any use.
     */
    public static void validateId(String id) {
        if (id == null || !id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")) {
            throw AppUtils.<RuntimeException>rethrow(new DownloadException("update_missing"));
        }
    }

    /**
     * Throws error, also a checked DownloadException, from a method that does not declare it (its
     * callers do not, as UpdateCache.verifiedApkFile). Written `throw rethrow(e)` for the compiler.
     */
    static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        throw (T) error;
    }

    /**
     * Checks file against request: its size (size_mismatch) and its SHA-256 (hash_mismatch),
     * reading it in blocks, reporting progress and stopping with "cancelled" when the listener says so.
     */
    public static void verifyFile(Context context, File file, DownloadRequest request, ProgressListener listener)
            throws IOException, DownloadException {
        long size = request.size;
        if (!file.isFile() || file.length() != size) {
            throw new DownloadException("size_mismatch");
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[65536];
        long done = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) >= 0) {
                if (listener.isCancelled()) {
                    throw new DownloadException("cancelled");
                }
                digest.update(buffer, 0, read);
                done += read;
                listener.onProgress(done, size);
            }
        }
        if (done != size) {
            throw new DownloadException("size_mismatch");
        }
        StringBuilder hex = new StringBuilder(64);
        for (byte b : digest.digest()) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        if (!hex.toString().equalsIgnoreCase(request.sha256)) {
            throw new DownloadException("hash_mismatch");
        }
    }

    /** The same package, version, size and SHA-256; the URL and the notes may differ. */
    public static boolean isSameRelease(DownloadRequest a, DownloadRequest b) {
        return Intrinsics.areEqual(a.packageName, b.packageName)
                && a.versionCode == b.versionCode
                && Intrinsics.areEqual(a.size, b.size)
                && a.sha256.equalsIgnoreCase(b.sha256);
    }

    /** The reply to downloadUpdate: the id installUpdate takes, and the release it names. */
    public static Map buildResult(String id, DownloadRequest request) {
        return MapsKt.mapOf(new Pair[]{
                new Pair("id", id),
                new Pair("packageName", request.packageName),
                new Pair("versionCode", Long.valueOf(request.versionCode)),
                new Pair("versionName", request.versionName),
                new Pair("sizeBytes", request.size)});
    }

    /**
     * The error code the update channel replies with: a DownloadException's reason, else a code by
     * the exception's type. install picks the fallback: install_failed rather than download_failed.
     */
    public static String mapErrorCode(Exception e, boolean install) {
        if (e instanceof DownloadException) {
            return ((DownloadException) e).reason;
        }
        if (e instanceof SecurityException) {
            return "permission_denied";
        }
        if (e instanceof ActivityNotFoundException) {
            return "installer_unavailable";
        }
        if (e instanceof SocketTimeoutException) {
            return "timeout";
        }
        if (e instanceof IOException) {
            return "network_error";
        }
        return install ? "install_failed" : "download_failed";
    }

    public static void trace(String message) {
        Log.d(Diagnostics.TAG, "installUpdate " + message);
    }
}
