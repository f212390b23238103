// Stand-in for Media3's PlayerControlView.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The control bar: rewind, play/pause, fast forward, position and fullscreen. While showing it
 * refreshes every second and, once the player plays, arms the view's hide timeout.
 */
public final class ControllerOverlay extends LinearLayout {
    public final BasePlayerView view;
    public final Button rewindButton;
    public final Button playPauseButton;
    public final Button forwardButton;
    public final TextView positionView;
    public final Button fullscreenButton;
    public final Runnable updateAction = this::update;

    public ControllerOverlay(Context context, BasePlayerView view) {
        super(context);
        this.view = view;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        rewindButton = button("<<");
        rewindButton.setOnClickListener(v -> {
            if (view.player != null) view.player.seekBack();
            update();
        });
        playPauseButton = button("");
        playPauseButton.setOnClickListener(v -> {
            // Media3 keys this button on playWhenReady and also prepares an idle player or
            // restarts an ended one. The stub only flips playWhenReady against isPlaying, so a
            // press while buffering leaves playWhenReady true.
            if (view.player != null) view.player.setPlayWhenReady(!view.player.isPlaying());
            update();
        });
        forwardButton = button(">>");
        forwardButton.setOnClickListener(v -> {
            if (view.player != null) view.player.seekForward();
            update();
        });
        positionView = new TextView(context);
        positionView.setTextColor(-1);
        addView(positionView, new LayoutParams(0, -2, 1.0f));
        fullscreenButton = button("[ ]");
        fullscreenButton.setOnClickListener(v -> {
            if (view.fullscreenButtonClickListener != null) {
                view.fullscreenButtonClickListener.onFullscreenButtonClick(!view.fullscreenButtonState);
            }
        });
        setVisibility(GONE);
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        addView(button);
        return button;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isShowing()) {
            setVisibility(VISIBLE);
            if (view.controllerVisibilityListener != null) {
                view.controllerVisibilityListener.onVisibilityChanged(VISIBLE);
            }
        }
        update();
    }

    public void hide() {
        if (isShowing()) {
            setVisibility(GONE);
            removeCallbacks(updateAction);
            if (view.controllerVisibilityListener != null) {
                view.controllerVisibilityListener.onVisibilityChanged(GONE);
            }
        }
    }

    /** Refreshes the buttons and position; while showing, again in a second. */
    public void update() {
        removeCallbacks(updateAction);
        Player player = view.player;
        playPauseButton.setText(player != null && player.isPlaying() ? "||" : ">");
        fullscreenButton.setText(view.fullscreenButtonState ? "] [" : "[ ]");
        if (player != null) {
            long duration = player.getDuration();
            positionView.setText(format(player.getCurrentPosition()) + (duration > 0 ? " / " + format(duration) : ""));
        } else {
            positionView.setText("");
        }
        if (isShowing()) {
            if (!view.hideScheduled && !view.shouldShowControllerIndefinitely()) {
                view.showController(false);
                return;
            }
            // The stub always refreshes after one second, while Media3 times its next progress
            // update from the position and the playback speed.
            postDelayed(updateAction, 1000);
        }
    }

    private static String format(long ms) {
        long s = Math.max(0L, ms) / 1000L;
        return s >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
