/*
 * Ends the native player when its error dialog is cancelled instead of answered with a button.
 */
package unnamed;

import android.content.DialogInterface;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * Cancelling the error dialog (back, outside touch) leaves the player.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final PiaNutNativePlayerActivity activity;

    public DialogCancelListener(PiaNutNativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The same call the Exit button makes, without first setting fallback as Compatibility
        // does.
        activity.finishWithResult();
    }
}
