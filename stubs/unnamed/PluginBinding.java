// Stand-in for the binding a media source event came from (no members are used).
package unnamed;

public class PluginBinding {
}
