// Stand-in for the delegate that applies an operation under a bound.
package unnamed;

public interface Applier {
    void apply(Operation operation, BoundProvider provider);
}
