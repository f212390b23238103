// Stand-in for Media3's TtmlRegion: where and how a region's cues are placed.
package unnamed;

/**
 * top is the line position (fraction), line its type, anchor the line anchor, left the position
 * (fraction), width the size, height the bitmap height, align the text size type and color the
 * vertical type, as SubtitleCue takes them.
 */
public final class CueStyle {
    public float top;
    public int line;
    public int anchor;
    public float left;
    public float width;
    public float height;
    public float textSize;
    public int align;
    public int color;
}
