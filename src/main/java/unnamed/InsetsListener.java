/*
 * Keeps the native player's toolbar clear of the status and navigation bars by adding the current
 * system bar insets to its base padding each time insets are dispatched.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * Pads the toolbar by the system bar insets, unless fullscreen hides the bars.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final PiaNutNativePlayerActivity activity;

    public InsetsListener(PiaNutNativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The toolbar may not exist yet; then the insets pass through untouched.
        LinearLayout toolbar = activity.toolbar;
        if (toolbar != null) {
            int left = 0;
            int top = 0;
            int right = 0;
            if (!activity.fullscreen) {
                // API 30+ reads the typed systemBars insets; older releases use the per-side
                // system window inset getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                    left = bars.left;
                    top = bars.top;
                    right = bars.right;
                } else {
                    left = insets.getSystemWindowInsetLeft();
                    top = insets.getSystemWindowInsetTop();
                    right = insets.getSystemWindowInsetRight();
                }
            }
            // Base padding is 12dp at each side, 6dp on top and 4dp at the bottom, and the bottom
            // gets no inset. For example, a 24px status bar makes the top padding dpToPx(6) + 24.
            toolbar.setPadding(activity.dpToPx(12) + left, activity.dpToPx(6) + top, activity.dpToPx(12) + right, activity.dpToPx(4));
        }
        // Returns the insets unconsumed so other views still receive them.
        return insets;
    }
}
