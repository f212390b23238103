package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the update manifest map (from the Dart side or from a cached index file) into a
 * DownloadRequest.
 */
public final class IoSupport {
    private IoSupport() {
    }

    /**
     * Every key is required with its type: schemaVersion, minAndroidSdk (int), versionCode,
     * sizeBytes (integer), packageName, versionName, apkUrl, sha256, publishedAt (String) and
     * releaseNotes (a list of strings). Anything else fails with DownloadException
     * ("invalid_manifest"), undeclared because UpdateCache.readMetadata declares only IOException
     * and JSONException.
     */
    public static DownloadRequest fromMap(Map map) {
        Object notes = map.get("releaseNotes");
        if (!(notes instanceof List)) {
            throw invalidManifest();
        }
        List releaseNotes = new ArrayList();
        for (Object note : (List) notes) {
            if (!(note instanceof String)) {
                throw invalidManifest();
            }
            releaseNotes.add(note);
        }
        return new DownloadRequest(
                int32(map, "schemaVersion"),
                string(map, "packageName"),
                integer(map, "versionCode"),
                string(map, "versionName"),
                int32(map, "minAndroidSdk"),
                string(map, "apkUrl"),
                string(map, "sha256"),
                integer(map, "sizeBytes"),
                string(map, "publishedAt"),
                releaseNotes);
    }

    static String string(Map map, String key) {
        Object value = map.get(key);
        if (!(value instanceof String)) {
            throw invalidManifest();
        }
        return (String) value;
    }

    static int int32(Map map, String key) {
        long value = integer(map, key);
        if (value != (int) value) {
            throw invalidManifest();
        }
        return (int) value;
    }

    /** Integer or Long, as the message codec and JSONObject give them. */
    static long integer(Map map, String key) {
        Object value = map.get(key);
        if (!(value instanceof Integer) && !(value instanceof Long)) {
            throw invalidManifest();
        }
        return ((Number) value).longValue();
    }

    static RuntimeException invalidManifest() {
        return AppUtils.<RuntimeException>rethrow(new DownloadException("invalid_manifest"));
    }
}
