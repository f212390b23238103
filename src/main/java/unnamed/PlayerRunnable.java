package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import java.lang.ref.WeakReference;

/**
 * Kind 0 closes the active native player with its result ("close" from the Dart side).
 */
public final class PlayerRunnable implements Runnable {
    public final int kind;

    public PlayerRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        WeakReference reference = PiaNutNativePlayerActivity.activeInstance;
        PiaNutNativePlayerActivity activity = reference != null ? (PiaNutNativePlayerActivity) reference.get() : null;
        if (activity != null) {
            activity.finishWithResult();
        }
    }
}
