package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * Kind 2 reports the activity's progress and runs again a second later, until it finished.
 */
public final class ProgressTicker implements Runnable {
    public final int kind;
    public final PiaNutNativePlayerActivity activity;

    public ProgressTicker(int kind, PiaNutNativePlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.finished) {
            return;
        }
        activity.reportProgress();
        activity.handler.postDelayed(this, 1000L);
    }
}
