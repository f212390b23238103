// Stand-in for Media3's SystemHandlerWrapper (HandlerWrapper).
package unnamed;

import android.os.Handler;

/**
 * Wraps an android Handler: messages for it, posts to it, and dropping all that is pending.
 */
public final class PlayerHandler {
    public final Handler handler;

    public PlayerHandler(Handler handler) {
        this.handler = handler;
    }

    public static HandlerMessage newMessage() {
        return new HandlerMessage();
    }

    public HandlerMessage obtainMessage(int what, Object obj) {
        HandlerMessage message = newMessage();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }

    public HandlerMessage obtainMessage(int what, int arg1, int arg2, Object obj) {
        HandlerMessage message = newMessage();
        message.message = handler.obtainMessage(what, arg1, arg2, obj);
        return message;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** Drops every pending message and runnable. */
    public void clearMessages() {
        handler.removeCallbacksAndMessages(null);
    }
}
