// Stand-in for Media3's video graph factory settings (no members are used).
package unnamed;

public final class GraphConfig {
}
