/*
 * Holds one release entry of the update manifest as final fields and turns it back into a map
 * keyed like the manifest. The constructor checks nothing; DownloadSupport.checkRequest and
 * IoSupport.fromMap do the validation.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * One release from the update manifest. toMap gives the same keys the manifest uses, which are
 * the keys UpdateCache.readMetadata reads back and IoSupport.fromMap parses.
 */
public final class DownloadRequest {
    /**
     * Stored under the manifest key apkUrl; checkRequest accepts only https on a trusted host.
     */
    public final String url;
    /**
     * Boxed, so it can be null; checkRequest rejects null, zero, negative and anything above 512
     * MiB.
     */
    public final Long size;
    /**
     * Hex digest; checkRequest requires 64 hex digits of either case, and comparisons use
     * equalsIgnoreCase.
     */
    public final String sha256;
    public final String packageName;
    /**
     * Compared with the installed app's version code; checkRequest passes only when this is
     * strictly greater.
     */
    public final long versionCode;
    public final String versionName;
    public final int minAndroidSdk;
    public final String publishedAt;
    public final List releaseNotes;
    public final int schemaVersion;

    public DownloadRequest(int schemaVersion, String packageName, long versionCode, String versionName,
            int minAndroidSdk, String url, String sha256, Long size, String publishedAt, List releaseNotes) {
        this.schemaVersion = schemaVersion;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minAndroidSdk = minAndroidSdk;
        this.url = url;
        this.sha256 = sha256;
        this.size = size;
        this.publishedAt = publishedAt;
        this.releaseNotes = releaseNotes;
    }

    public Map toMap() {
        // url goes out as apkUrl and size as sizeBytes, so fromMap can parse this map back into a
        // request with the same values.
        return MapsKt.mapOf(new Pair[]{
                new Pair("schemaVersion", schemaVersion),
                new Pair("packageName", packageName),
                new Pair("versionCode", versionCode),
                new Pair("versionName", versionName),
                new Pair("minAndroidSdk", minAndroidSdk),
                new Pair("apkUrl", url),
                new Pair("sha256", sha256),
                new Pair("sizeBytes", size),
                new Pair("publishedAt", publishedAt),
                new Pair("releaseNotes", releaseNotes)});
    }
}
