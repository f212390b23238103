// Stand-in for a source of a Bound.
package unnamed;

public interface BoundProvider {
    Bound bound();
}
