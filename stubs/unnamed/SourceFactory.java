// Stand-in for Media3's DefaultMediaSourceFactory.
package unnamed;

/**
 * Makes media sources from an item: the HTTP source and the extractors they read with.
 */
public final class SourceFactory {
    public final HttpSourceFactory dataSourceFactory;
    public final ExtractorSet extractors;

    public SourceFactory(HttpSourceFactory dataSourceFactory, ExtractorSet extractors) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractors = extractors;
    }
}
