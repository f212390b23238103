// Stand-in for Media3's player update scheduling (its handler and pending update).
package unnamed;

import android.os.Handler;

/**
 * The player's pending update: updateTask posted on handler, with token the runnable to remove.
 */
public final class StateHandler {
    public final Handler handler;
    public final Task updateTask;
    public final Runnable token;

    public StateHandler(Handler handler, Task updateTask) {
        this.handler = handler;
        this.updateTask = updateTask;
        this.token = updateTask;
    }
}
