// Stand-in for Media3's Format (the fields a track list shows).
package unnamed;

/**
 * One track: its label, language, selection flags (1 = default) and the URI it plays from.
 */
public final class TrackFormat {
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final String uri;

    public TrackFormat(String label, String language, int selectionFlags, String uri) {
        this.label = label;
        this.language = language;
        this.selectionFlags = selectionFlags;
        this.uri = uri;
    }
}
