// Stand-in for Media3's CaptionStyleCompat.
package unnamed;

import android.graphics.Typeface;

/**
 * Subtitle colors, edge type (0 none, 1 outline, 2 drop shadow, ...) and typeface.
 */
public final class SubtitleStyle {
    public static final SubtitleStyle DEFAULT = new SubtitleStyle(-1, -16777216, 0, 0, -1, null);

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public SubtitleStyle(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
