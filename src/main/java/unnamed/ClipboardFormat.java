/*
 * Maps a MIME type to the single clipboard format, throwing NoSuchFieldException for anything
 * other than "text/plain".
 */
package unnamed;

public enum ClipboardFormat {
    PLAIN_TEXT;

    public static ClipboardFormat fromMimeType(final String mimeType) throws NoSuchFieldException {
        for (ClipboardFormat opt : ClipboardFormat.values()) if ("text/plain".equals(mimeType)) return opt;
        throw new NoSuchFieldException("No such ClipboardContentFormat: " + mimeType);
    }

    ClipboardFormat() {}
}
