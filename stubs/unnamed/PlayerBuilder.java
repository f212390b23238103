// Stand-in for Media3's ExoPlayer.Builder.
package unnamed;

import android.content.Context;

/**
 * Settings for one ExoPlayerImpl. Setters are guarded by built, which is set once the player is
 * made.
 */
public final class PlayerBuilder {
    public final Context context;
    public final RendererSetup rendererSetup;
    public boolean built;
    public ProviderFactory mediaSourceFactorySupplier;
    public long seekBackIncrementMs = 5000L;
    public long seekForwardIncrementMs = 15000L;
    public long releaseTimeoutMs = 500L;
    public TimeSource clock = TimeSource.DEFAULT;

    public PlayerBuilder(Context context, RendererSetup rendererSetup) {
        this.context = context;
        this.rendererSetup = rendererSetup;
        this.mediaSourceFactorySupplier = new ProviderFactory(2, new SourceFactory(new HttpSourceFactory(), new ExtractorSet()));
    }
}
