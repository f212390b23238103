/*
 * Runnable holding an AspectRatioFrameLayout and a pending flag, which run resets to false.
 */
package unnamed;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class ResizeRunnable implements Runnable {
    public final AspectRatioFrameLayout layout;

    public boolean pending;

    public ResizeRunnable(AspectRatioFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.pending = false;
        int value = AspectRatioFrameLayout.defaultResizeMode;
    }
}
