// Stand-in for Media3's MediaItem.ClippingConfiguration: the settings an Engine built.
package unnamed;

public class BasePlugin {
    public final long startPositionMs;
    public final long endPositionMs;

    /**
     * Copies the builder's values, so later builder changes do not reach this object.
     */
    public BasePlugin(Engine engine) {
        this.startPositionMs = engine.startPositionMs;
        this.endPositionMs = engine.endPositionMs;
    }
}
