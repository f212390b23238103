// Stand-in for Media3's AudioBecomingNoisyManager.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * While enabled, pauses the player when audio is about to become noisy (headphones unplugged).
 */
public final class BecomingNoisyHandler extends BroadcastReceiver {
    public final Context context;
    public final ExoPlayerImpl player;
    public boolean enabled;

    public BecomingNoisyHandler(Context context, ExoPlayerImpl player) {
        this.context = context.getApplicationContext();
        this.player = player;
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled) return;
        this.enabled = enabled;
        if (enabled) {
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        } else {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (enabled && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Media3 posts the event to a listener, and the player then pauses with the
            // becoming-noisy reason; here the player is paused directly.
            player.setPlayWhenReady(false);
        }
    }
}
