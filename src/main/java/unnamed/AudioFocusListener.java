/*
 * Turns system audio focus changes into focus states on an AudioFocusController and into message
 * 33 on the player's handler. arg1 is -1 on permanent loss, 0 on a pausing transient loss and 1 on
 * gain. Permanent loss also gives up the focus request.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final AudioFocusController manager;

    public AudioFocusListener(AudioFocusController manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController controller = this.manager;
        // The mapping is LOSS to state 1, transient loss to 3, non-speech duck to 4, and GAIN to
        // 2.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS: {
                PlaybackControl playerCommand = controller.player;
                if (playerCommand != null) {
                    playerCommand.handler.obtainMessage(33, -1, 0).sendToTarget();
                }
                // Focus is abandoned after the player has been told, and only then is the state
                // recorded.
                controller.abandonAudioFocus();
                controller.setFocusState(1);
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                // A duck request is handled like a transient loss only when the content type is
                // speech. Otherwise the state becomes 4 and the player gets no message.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Chapter attributes = controller.audioAttributes;
                    if (attributes == null || attributes.contentType != AudioAttributes.CONTENT_TYPE_SPEECH) {
                        controller.setFocusState(4);
                        break;
                    }
                }
                PlaybackControl playerCommand = controller.player;
                if (playerCommand != null) {
                    playerCommand.handler.obtainMessage(33, 0, 0).sendToTarget();
                }
                controller.setFocusState(3);
                break;
            }
            case AudioManager.AUDIOFOCUS_GAIN: {
                // Gain records the state before notifying the player, whereas the loss paths
                // notify first.
                controller.setFocusState(2);
                PlaybackControl playerCommand = controller.player;
                if (playerCommand != null) {
                    playerCommand.handler.obtainMessage(33, 1, 0).sendToTarget();
                }
                return;
            }
            default:
                // Unknown focus values are only logged, and the state is left unchanged.
                LogUtil.warn(focusChange, "Unknown focus change type: ", "AudioFocusManager");
        }
    }
}
