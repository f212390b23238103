// Stand-in for Kotlin's kotlin.io.TextStreamsKt.readText.
package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/**
 * Reads a reader to its end as one string; the reader is not closed.
 */
public final class ReaderText {
    private ReaderText() {
    }

    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
