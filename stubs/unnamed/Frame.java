// Stand-in for Media3's VideoSize.
package unnamed;

/**
 * The video's size in pixels; EMPTY while unknown.
 */
public final class Frame implements VideoTrackGroup {
    public static final Frame EMPTY = new Frame(0, 0, 1.0f);

    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    public Frame(int width, int height, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
