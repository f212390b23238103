// Stand-in for Media3's AppInfoTable entry: an application's URL and control code.
package unnamed;

public final class TrackFrame implements MetadataEntry {
    public final String url;
    public final int controlCode;

    public TrackFrame(String url, int controlCode) {
        this.url = url;
        this.controlCode = controlCode;
    }
}
