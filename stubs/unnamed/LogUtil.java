// Stand-in for Media3's Log.w as a value-carrying warning.
package unnamed;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    /**
     * Logs message followed by value under tag.
     */
    public static void warn(int value, String message, String tag) {
        Log.w(tag, message + value);
    }
}
