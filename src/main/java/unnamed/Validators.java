package unnamed;

import android.net.Uri;

import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Checks of what the Dart side asks the native player to open, and state checks.
 */
public final class Validators {
    /**
     * http or https with a host, or the file and content URIs that resolveRecordingPlayback hands
     * out (a file path, a content authority).
     */
    public static boolean isValidUrl(String url) {
        if (url == null || StringsKt.isBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase(Locale.ROOT) : "";
        switch (scheme) {
            case "http":
            case "https":
                return uri.getHost() != null && !uri.getHost().isEmpty();
            case "file":
                return uri.getPath() != null && !uri.getPath().isEmpty();
            case "content":
                return uri.getAuthority() != null && !uri.getAuthority().isEmpty();
            default:
                return false;
        }
    }

    /** Header names must not be blank, and no name or value may hold CR or LF. */
    public static boolean isValidHeaders(Map headers) {
        for (Object o : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String name = String.valueOf(entry.getKey());
            if (entry.getKey() == null || StringsKt.isBlank(name) || hasLineBreak(name)) {
                return false;
            }
            if (entry.getValue() != null && hasLineBreak(String.valueOf(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasLineBreak(String text) {
        return text.indexOf('\r') >= 0 || text.indexOf('\n') >= 0;
    }

    /**
     * The explicit type when given, else the type the URL's extension names (m3u8, mpd, ism, ts,
     * mp4, mkv), else null for the player to find out.
     */
    public static String resolveMimeType(String explicit, String url) {
        if (explicit != null && !StringsKt.isBlank(explicit)) {
            return explicit.trim();
        }
        String path = Uri.parse(url).getPath();
        path = path != null ? path.toLowerCase(Locale.ROOT) : "";
        if (path.endsWith(".m3u8")) return "application/x-mpegURL";
        if (path.endsWith(".mpd")) return "application/dash+xml";
        if (path.endsWith(".ism") || path.endsWith(".isml") || path.contains(".ism/")) return "application/vnd.ms-sstr+xml";
        if (path.endsWith(".ts")) return "video/mp2t";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".mkv")) return "video/x-matroska";
        return null;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
