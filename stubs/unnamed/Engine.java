// Stand-in for Media3's MediaItem.ClippingConfiguration.Builder (builds the clipping settings).
package unnamed;

public final class Engine {
    public BasePlugin initialize() {
        return new BasePlugin(this);
    }
}
