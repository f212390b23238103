package unnamed;

import android.widget.LinearLayout;

import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

/**
 * The player view's fullscreen button (toggles fullscreen) and controller visibility (the
 * toolbar shows and hides with the controller).
 */
public final class PlayerViewListener implements BasePlayerView.FullscreenButtonClickListener, BasePlayerView.ControllerVisibilityListener {
    public final PiaNutNativePlayerActivity activity;

    public PlayerViewListener(PiaNutNativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullscreenButtonClick(boolean isFullScreen) {
        activity.fullscreen = !activity.fullscreen;
        activity.updateFullscreenUi();
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        LinearLayout toolbar = activity.toolbar;
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }
}
