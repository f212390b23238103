package unnamed;

import android.util.Log;

/**
 * Logs named events of the update code and failed internal expectations.
 */
public final class Diagnostics {
    public static final String TAG = "PiaNutUpdates";

    private Diagnostics() {
    }

    public static void event(String name) {
        Log.i(TAG, name);
    }

    public static void fail(String message) {
        Log.e(TAG, message);
    }
}
