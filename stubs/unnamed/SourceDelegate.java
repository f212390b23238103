// Stand-in for the delegate object a Delegating host hands out (no members are called).
package unnamed;

public interface SourceDelegate {
}
