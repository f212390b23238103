package unnamed;

import android.content.DialogInterface;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * A closed choice dialog is forgotten (unless another replaced it) and the controller's timeout
 * from the intent is back.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PiaNutNativePlayerActivity activity;

    public DialogDismissListener(PiaNutNativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.dialog == dialog) {
            activity.dialog = null;
        }
        FitPlayerView view = activity.playerView;
        if (view != null) {
            view.setControllerShowTimeoutMs(Math.max(0, Math.min(30, activity.getIntent().getIntExtra("controlsAutoHideSeconds", 3))) * 1000);
        }
    }
}
