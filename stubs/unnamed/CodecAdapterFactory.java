// Stand-in for Media3's DefaultMediaCodecAdapterFactory.
package unnamed;

import android.content.Context;

/**
 * Would make codec adapters; the plain player decodes nothing, so it only keeps its context.
 */
public final class CodecAdapterFactory {
    public final Context context;

    public CodecAdapterFactory(Context context) {
        this.context = context;
    }
}
