package unnamed;

import android.content.Context;

/**
 * The player view of the native player. The activity's applyFitMode sizes the content frame to
 * forcedAspectRatio when set (above 0), else to videoAspectRatio (0 until the video size is
 * known).
 */
public final class FitPlayerView extends BasePlayerView {
    public float forcedAspectRatio;
    public float videoAspectRatio;

    public FitPlayerView(Context context) {
        super(context);
    }
}
