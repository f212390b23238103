// Stand-in for the event lambdas Media3's ExoPlayerImpl hands to ListenerSet.
package unnamed;

/**
 * Kind 4: playback state changed (payload the state); kind 14: the player did not release in
 * time, an error.
 */
public final class PlayerEvent {
    public final int kind;
    public final Object payload;

    public PlayerEvent(int kind) {
        this(kind, null);
    }

    public PlayerEvent(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public void dispatchTo(Object listener) {
        switch (kind) {
            case 4:
                ((MethodResult) listener).onPlaybackStateChanged((Integer) payload);
                break;
            case 14:
                ((MethodResult) listener).onError(new PlaybackFailure("release_timeout", "Player release timed out", null));
                break;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
