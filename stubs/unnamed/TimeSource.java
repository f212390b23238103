// Stand-in for Media3's Clock (SystemClock-backed default).
package unnamed;

import android.os.SystemClock;

/**
 * The clock the player measures playback time and waits with.
 */
public class TimeSource {
    public static final TimeSource DEFAULT = new TimeSource();

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
