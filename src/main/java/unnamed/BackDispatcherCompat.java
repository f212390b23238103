package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherCompat {
    /** Registers the callback at the default priority. */
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackCallbackHandler callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
