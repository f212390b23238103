// Stand-in for Media3's MediaItem.ClippingConfiguration.Builder (builds the clipping settings).
package unnamed;

public final class Engine {
    /**
     * Clip start; 0 is the start of the media.
     */
    public long startPositionMs;

    /**
     * Clip end; Long.MIN_VALUE is the end of the media.
     */
    public long endPositionMs = Long.MIN_VALUE;

    public BasePlugin initialize() {
        return new BasePlugin(this);
    }
}
