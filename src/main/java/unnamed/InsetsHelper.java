package unnamed;

import android.view.WindowInsetsController;

public final class InsetsHelper {
    /** Hidden system bars come back for a moment on a swipe from the edge. */
    public static void apply(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
