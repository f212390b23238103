/*
 * Maps each toolbar button kind to an action on the native player activity. Back, and Player /
 * Recording with fallback set, finish the activity. Audio and Subtitles open the track selector,
 * and Fullscreen flips the flag and redraws. Fit and Speed show choice dialogs whose labels follow
 * the order of FIT_MODES and SPEEDS, so the picked index indexes those lists directly.
 */
package unnamed;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The toolbar buttons: 0 Back, 1 Audio, 2 Subtitles, 3 Fit, 4 Fullscreen, 5 Speed, 6 Player /
 * Recording (back to the caller with fallback, so it can offer its other player and recording).
 */
public final class ToolbarAction implements Operation {
    /**
     * Must stay in the same order as the labels built for kind 3, since the picked index is passed
     * straight to FIT_MODES.get.
     */
    public static final List<String> FIT_MODES = Arrays.asList("contain", "cover", "fill", "ratio16x9", "ratio4x3");
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public final PiaNutNativePlayerActivity activity;
    public final int kind;

    public ToolbarAction(PiaNutNativePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        PiaNutNativePlayerActivity a = activity;
        switch (kind) {
            case 0:
                a.finishWithResult();
                break;
            case 1:
                // Track type 1 is audio; kind 2 passes 3, the text type that TrackChoiceHandler
                // offers with an Off entry.
                a.showTrackSelector(1);
                break;
            case 2:
                a.showTrackSelector(3);
                break;
            case 3: {
                List labels = new ArrayList(Arrays.asList(
                        a.localize("Sığdır", "Contain"), a.localize("Kapla", "Cover"), a.localize("Doldur", "Fill"), "16:9", "4:3"));
                // indexOf gives -1 for a fitMode not in the list, so Math.max preselects index 0,
                // contain.
                a.showChoiceDialog(a.localize("Görüntü", "Fit"), labels, Math.max(0, FIT_MODES.indexOf(a.fitMode)),
                        index -> {
                            a.applyFitMode(FIT_MODES.get((Integer) index));
                            return null;
                        });
                break;
            }
            case 4:
                a.fullscreen = !a.fullscreen;
                a.updateFullscreenUi();
                break;
            case 5: {
                ExoPlayerImpl player = a.player;
                if (player == null) break;
                List labels = new ArrayList();
                // Stays -1 when the player's current speed equals none of SPEEDS.
                int selected = -1;
                for (int i = 0; i < SPEEDS.length; i++) {
                    float speed = SPEEDS[i];
                    // Whole speeds drop the decimals, so 1.0 gives "1x" and 2.0 gives "2x", while
                    // 0.75 prints as "0.75x".
                    labels.add(speed == (int) speed ? (int) speed + "x" : String.format(Locale.US, "%sx", speed));
                    if (speed == player.getPlaybackParameters().speed) selected = i;
                }
                a.showChoiceDialog(a.localize("Hız", "Speed"), labels, selected, index -> {
                    // The player is read again when a speed is picked; if it is null then, the
                    // pick is skipped. The current pitch is kept.
                    ExoPlayerImpl current = a.player;
                    if (current != null) {
                        current.setPlaybackParameters(new PlaybackSpeed(SPEEDS[(Integer) index], current.getPlaybackParameters().pitch));
                    }
                    return null;
                });
                break;
            }
            case 6:
                a.fallback = true;
                a.finishWithResult();
                break;
            default:
                throw new IllegalStateException("kind " + kind);
        }
        return null;
    }
}
