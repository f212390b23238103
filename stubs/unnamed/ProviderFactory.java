// Stand-in for Guava's Suppliers / the player builder's supplier lambdas.
package unnamed;

/**
 * Kind 2 supplies the media source factory it was given.
 */
public final class ProviderFactory {
    public final int kind;
    public final SourceFactory value;

    public ProviderFactory(int kind, SourceFactory value) {
        this.kind = kind;
        this.value = value;
    }

    public SourceFactory get() {
        return value;
    }
}
