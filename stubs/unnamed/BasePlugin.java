// Stand-in for Media3's MediaItem.ClippingConfiguration: the settings an Engine built.
package unnamed;

public class BasePlugin {
    public BasePlugin(Engine engine) {
    }
}
