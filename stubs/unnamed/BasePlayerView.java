// Stand-in for Media3's PlayerView.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import com.alnoria.iptv_player.preview.R;

/**
 * A plain player view: a content frame (id exo_content_frame) sized to the aspect ratio, a
 * subtitle view over it and a controller at the bottom that hides after its timeout while
 * playing.
 */
public class BasePlayerView extends FrameLayout {
    public interface FullscreenButtonClickListener {
        void onFullscreenButtonClick(boolean isFullScreen);
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public final AspectRatioFrameLayout contentFrame;
    public final SubtitleView subtitleView;
    public final ControllerOverlay controller;
    public final Runnable hideAction = this::hideController;
    public Player player;
    public int controllerShowTimeoutMs = 5000;
    public boolean controllerHideOnTouch = true;
    public boolean hideScheduled;
    public boolean fullscreenButtonState;
    public FullscreenButtonClickListener fullscreenButtonClickListener;
    public ControllerVisibilityListener controllerVisibilityListener;

    public BasePlayerView(Context context) {
        super(context);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(-1, -1, Gravity.CENTER));
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(-1, -1));
        controller = new ControllerOverlay(context, this);
        addView(controller, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /** The player the controls drive; null detaches. */
    public void setPlayer(Player player) {
        this.player = player;
        controller.update();
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        this.controllerShowTimeoutMs = timeoutMs;
        if (controller.isShowing()) {
            showController(shouldShowControllerIndefinitely());
        }
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        this.controllerHideOnTouch = hideOnTouch;
    }

    /** This view shows no buffering indicator. */
    public void setShowBuffering(int showBuffering) {
    }

    public void setShowRewindButton(boolean show) {
        controller.rewindButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowFastForwardButton(boolean show) {
        controller.forwardButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** There are no next and previous buttons in this view. */
    public void setShowNextButton(boolean show) {
    }

    public void setShowPreviousButton(boolean show) {
    }

    public void setFullscreenButtonState(boolean isFullScreen) {
        this.fullscreenButtonState = isFullScreen;
        controller.update();
    }

    public void setFullscreenButtonClickListener(FullscreenButtonClickListener listener) {
        this.fullscreenButtonClickListener = listener;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    /** Without a player, a timeout or while not playing, the controller stays up. */
    public boolean shouldShowControllerIndefinitely() {
        // Media3 decides this from the playback state and playWhenReady (idle, ended or paused),
        // but the stub uses isPlaying, so a player buffering with playWhenReady set still keeps
        // the controller up.
        return player == null || controllerShowTimeoutMs <= 0 || !player.isPlaying();
    }

    public void showController(boolean indefinitely) {
        removeCallbacks(hideAction);
        hideScheduled = !indefinitely && controllerShowTimeoutMs > 0;
        if (hideScheduled) {
            postDelayed(hideAction, controllerShowTimeoutMs);
        }
        controller.show();
    }

    public void hideController() {
        removeCallbacks(hideAction);
        hideScheduled = false;
        controller.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stub consumes every touch, with or without a player, while Media3 ignores touches
        // when no player is set or the controller is off.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (controller.isShowing() && controllerHideOnTouch) {
            hideController();
        } else {
            showController(shouldShowControllerIndefinitely());
        }
        return performClick();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
