/*
 * Creates media3's SingleInputVideoGraph.Factory through reflection, passing this GraphConfig, and
 * delegates start() to it; any lookup or construction failure is rethrown as
 * IllegalStateException.
 */
package unnamed;

public final class VideoGraphLoader implements VideoGraphFactory {
    public final GraphConfig factory = new GraphConfig();

    public final void start() {
        VideoGraphFactory loader;
        try {
            loader = (VideoGraphFactory) Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory").getConstructor(GraphConfig.class)
                    .newInstance(this.factory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        loader.start();
    }
}
