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
     * @param operation The operation to apply.
     * @param provider Gives the bound.
     */
    public final void applyWithBound(Operation operation, BoundProvider provider) {
        Bound bound = provider.bound();
        Bound previous = lowerBound;
        this.lowerBound = bound.compareTo(previous) < 0 ? bound : previous;

        delegate.apply(operation, provider);
        this.lowerBound = previous;
    }
}
