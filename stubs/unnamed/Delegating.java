// Stand-in for a view/host that hands out its source delegate.
package unnamed;

public interface Delegating {
    SourceDelegate getDelegate();
}
