// Stand-in for Media3's DefaultAnalyticsCollector.
package unnamed;

/**
 * Listens to the player and hands state, error and track events on to its own listeners
 * (DiagnosticsListener, for one).
 */
public final class AnalyticsDispatcher implements MethodResult {
    public final PlayerHandler handler;
    public final EventListeners listeners;

    public AnalyticsDispatcher(PlayerHandler handler, EventListeners listeners) {
        this.handler = handler;
        this.listeners = listeners;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        listeners.sendEvent(4, new PlayerEvent(4, state));
    }

    @Override
    public void onError(PlaybackFailure error) {
        listeners.queueEvent(10, new ChannelHandler(8, error));
        listeners.flushEvents();
    }

    @Override
    public void onTracks(TracksInfo tracks) {
        listeners.queueEvent(2, new ChannelHandler(10, tracks));
        listeners.flushEvents();
    }
}
