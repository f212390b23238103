package unnamed;

/**
 * Applies an operation while holding the lower of the current and the provided bound.
 */
public final class BoundedDispatcher {
    public Bound lowerBound;

    public Applier delegate;

    /**
     * Applies an operation bounded by a provider.
     *
     * @param o The operation to apply.
     * @param i The bound
     */
    public final void applyWithBound(Operation o, BoundProvider i) {
        Bound j = i.bound();
        Bound a = lowerBound;
        this.lowerBound = j.compareTo(a) < 0 ? j : a;

        delegate.apply(o, i);
        this.lowerBound = a;
    }
}
