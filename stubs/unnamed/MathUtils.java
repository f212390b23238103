// Stand-in for Media3's Util (its device description).
package unnamed;

import android.os.Build;

public final class MathUtils {
    /** Device, model, manufacturer and SDK level, as release logs show them. */
    public static final String deviceInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
