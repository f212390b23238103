/*
 * Bridges the platform back-gesture callback, registered by BackDispatcherCompat at default
 * priority, to the native player activity.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * Kind 1: the back gesture (API 33+) goes to the activity's handleBackPress.
 */
public final class BackCallbackHandler implements OnBackInvokedCallback {
    public final PiaNutNativePlayerActivity activity;
    public final int kind;

    public BackCallbackHandler(PiaNutNativePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        // While this callback stays registered, handleBackPress runs in place of the system's
        // default back action.
        activity.handleBackPress();
    }
}
