// Stand-in for Media3's DefaultRenderersFactory.
package unnamed;

import android.content.Context;

/**
 * Renderer settings handed to the player builder. The plain player renders nothing, so they are
 * only kept.
 */
public final class RendererSetup {
    public Context context;
    public CodecAdapterFactory codecAdapterFactory;
    public boolean decoderFallback;
}
