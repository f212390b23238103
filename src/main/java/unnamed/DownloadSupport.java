package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Checks an update request against the installed app and the trusted hosts, and copies the
 * download within the size the manifest states.
 */
public final class DownloadSupport {
    /**
     * Hosts update APKs may come from (lower case). Filled from the string-array update_hosts when
     * the plugin is created; a test may add its loopback host.
     */
    public static final Set allowedHosts = Collections.synchronizedSet(new LinkedHashSet());

    /** The largest APK accepted: 512 MiB. */
    public static final long MAX_SIZE = 536870912L;

    private DownloadSupport() {
    }

    /**
     * versionInfo is AppUtils.getVersionInfo: (packageName, versionCode) of the installed app.
     * Fails with invalid_manifest (schema, size or sha256), package_mismatch, not_newer,
     * unsupported_sdk or untrusted_url.
     */
    public static void checkRequest(DownloadRequest request, Pair versionInfo, int sdk)
            throws DownloadException {
        if (request.schemaVersion != 1) {
            throw new DownloadException("invalid_manifest");
        }
        if (request.size == null || request.size <= 0 || request.size > MAX_SIZE
                || request.sha256 == null || !request.sha256.matches("[0-9a-fA-F]{64}")) {
            throw new DownloadException("invalid_manifest");
        }
        if (!Intrinsics.areEqual(request.packageName, (String) versionInfo.getFirst())) {
            throw new DownloadException("package_mismatch");
        }
        if (request.versionCode <= (Long) versionInfo.getSecond()) {
            throw new DownloadException("not_newer");
        }
        if (request.minAndroidSdk > sdk) {
            throw new DownloadException("unsupported_sdk");
        }
        parseTrustedUri(request.url, null);
    }

    /**
     * Parses url as an https URI on a trusted host, and on requiredHost when that is given (for
     * redirects); anything else fails as untrusted_url.
     */
    public static URI parseTrustedUri(String url, String requiredHost) throws DownloadException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new DownloadException("untrusted_url");
        }
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            throw new DownloadException("untrusted_url");
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!allowedHosts.contains(host)) {
            throw new DownloadException("untrusted_url");
        }
        if (requiredHost != null && !requiredHost.equalsIgnoreCase(host)) {
            throw new DownloadException("untrusted_url");
        }
        return uri;
    }

    /**
     * Copies in to out, at most request.size bytes: more bytes, or fewer at the end, fail as
     * size_mismatch. Checks the cancel flag before each block and reports the running total to
     * byteCallback. Returns the number of bytes copied.
     */
    public static long copyStream(InputStream in, OutputStream out, DownloadRequest request,
            ProgressListener cancelCheck, Callback byteCallback) throws IOException, DownloadException {
        long limit = request.size;
        byte[] buffer = new byte[65536];
        long total = 0;
        while (true) {
            if (cancelCheck.isCancelled()) {
                throw new DownloadException("cancelled");
            }
            int read = in.read(buffer);
            if (read < 0) {
                break;
            }
            total += read;
            if (total > limit) {
                throw new DownloadException("size_mismatch");
            }
            out.write(buffer, 0, read);
            byteCallback.onBytes(total);
        }
        if (total != limit) {
            throw new DownloadException("size_mismatch");
        }
        return total;
    }
}
