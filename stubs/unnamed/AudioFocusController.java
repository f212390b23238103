// Stand-in for Media3's AudioFocusManager: focus state, player commands and focus release.
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Focus states: 0 no focus, 1 lost, 2 held, 3 lost for a while, 4 ducked (played at a fifth of
 * the volume).
 */
public final class AudioFocusController {
    public final AudioManager audioManager;
    public final AudioFocusListener listener;
    public PlaybackControl player;
    public Chapter audioAttributes;
    public int focusState;
    public float volumeMultiplier = 1.0f;

    public AudioFocusController(Context context, PlaybackControl player) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
        this.listener = new AudioFocusListener(this);
    }

    /**
     * Gives focus back to the system; nothing is done when focus was never requested (state 0).
     */
    public void abandonAudioFocus() {
        if (focusState == 0) {
            return;
        }
        audioManager.abandonAudioFocus(listener);
    }

    public void setFocusState(int state) {
        focusState = state;
        volumeMultiplier = state == 4 ? 0.2f : 1.0f;
    }
}
