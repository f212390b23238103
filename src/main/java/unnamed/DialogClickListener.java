package unnamed;

import android.content.DialogInterface;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import kotlin.jvm.functions.Function1;

/**
 * Error dialog buttons: 0 Retry (prepare again), 1 Compatibility (back with fallback), 2 Exit.
 * Kind 3 is a choice list: the picked index goes to onSelected, then the dialog closes.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(int kind, PiaNutNativePlayerActivity activity) {
        this.kind = kind;
        this.owner = activity;
    }

    public DialogClickListener(int kind, Function1 onSelected) {
        this.kind = kind;
        this.owner = onSelected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 3) {
            ((Function1) owner).invoke(which);
            dialog.dismiss();
            return;
        }
        PiaNutNativePlayerActivity activity = (PiaNutNativePlayerActivity) owner;
        switch (kind) {
            case 0: {
                activity.dialog = null;
                ExoPlayerImpl player = activity.player;
                if (player == null) {
                    // The launch itself failed: start over.
                    activity.recreate();
                    return;
                }
                activity.errorCode = null;
                player.prepare();
                player.setPlayWhenReady(true);
                break;
            }
            case 1:
                activity.fallback = true;
                activity.finishWithResult();
                break;
            default:
                activity.finishWithResult();
        }
    }
}
