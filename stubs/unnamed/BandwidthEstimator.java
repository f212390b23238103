// Stand-in for Media3's DefaultBandwidthMeter.
package unnamed;

/**
 * Keeps the listeners (the player's analytics collector) that would hear bandwidth estimates.
 */
public final class BandwidthEstimator {
    public final EventListeners eventDispatcher;

    public BandwidthEstimator(EventListeners eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
