package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * A method call from the Dart side: the method name and its arguments. Built around a player, it
 * is instead the live-stream wrapper the player view gets: it forwards to the player and offers
 * no seeking.
 */
public final class Arguments implements Player {
    public final String method;
    public final Object arguments;
    public final ExoPlayerImpl player;

    public Arguments(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
        this.player = null;
    }

    public Arguments(ExoPlayerImpl player) {
        this.method = null;
        this.arguments = null;
        this.player = player;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /** No seeking on a live stream. */
    @Override
    public void seekBack() {
    }

    /** No seeking on a live stream. */
    @Override
    public void seekForward() {
    }

    /**
     * Reads one named argument from a map or JSON object; null when there are no arguments or the
     * key is missing.
     */
    public Object getArgument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }
}
