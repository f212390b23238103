// Stand-in for Media3's SystemHandlerWrapper.SystemMessage.
package unnamed;

import android.os.Message;

/**
 * A message for a PlayerHandler; sendToTarget sends it once.
 */
public final class HandlerMessage {
    public Message message;

    public void sendToTarget() {
        Message m = message;
        message = null;
        m.sendToTarget();
    }
}
