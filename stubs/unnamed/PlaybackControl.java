// Stand-in for Media3's player command target: the playback thread's handler.
package unnamed;

import android.os.Handler;

public final class PlaybackControl {
    public final Handler handler;

    public PlaybackControl(Handler handler) {
        this.handler = handler;
    }
}
