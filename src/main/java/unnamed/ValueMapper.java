/*
 * Converts one value for callers that take a Kotlin Function1. Each variant is a separate
 * conversion: type filtering, canonical paths, config-entry formatting, cause lookup, byte-to-hex,
 * or a no-op.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 whose behaviour is chosen by variant. Each case expects a different input type,
 * and unknown variants take the default case.
 */
public final class ValueMapper implements Function1 {
    public final int variant;

    public ValueMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Returns null instead of throwing when the value is not a ContentItem.
                return obj instanceof ContentItem ? (ContentItem) obj : null;
            case 1:
                File file = (File) obj;
                file.getClass();
                String absolutePath;
                try {
                    absolutePath = file.getCanonicalFile().getAbsolutePath();
                } catch (IOException e) {
                    // getCanonicalFile() resolves symlinks and dot segments; its IOException
                    // passes through unchecked because invoke() cannot declare it.
                    throw sneakyThrow(e);
                }
                absolutePath.getClass();
                return new CanonicalPath(absolutePath);
            case 2:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                Object value = entry.getValue();
                // Byte arrays print their elements, so {1, -2} gives "1, -2"; the limit of -1
                // means no truncation.
                String text = value instanceof byte[] ? ArraysKt.joinToString((byte[]) value, ", ", "", "", -1, "...", null) : String.valueOf(entry.getValue());
                return "  " + ((ConfigKey) entry.getKey()).name + " = " + text;
            case 3:
                Throwable throwable = (Throwable) obj;
                throwable.getClass();
                // Returns null for a throwable without a cause.
                return throwable.getCause();
            case 4:
                // Masking with 255 makes the byte unsigned, so -1 formats as ff and 10 as 0a.
                return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
            case 5:
                ((Long) obj).longValue();
                return Unit.INSTANCE;
            default:
                ((Context) obj).getClass();
                return CollectionsKt.emptyList();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
