// Stand-in for Media3's Cue.
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: text or bitmap and where it is placed.
 */
public final class SubtitleCue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;
    public final int zIndex;

    public SubtitleCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
                       float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
                       float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
                       int verticalType, float shearDegrees, int zIndex) {
        // Unlike Media3's Cue, this constructor does not require that exactly one of text and
        // bitmap be set, and it keeps text as given rather than making an immutable copy.
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
        this.zIndex = zIndex;
    }

    /** A builder holding this cue's values. */
    public SubtitleCueBuilder buildUpon() {
        SubtitleCueBuilder b = new SubtitleCueBuilder();
        b.text = text;
        b.textAlignment = textAlignment;
        b.multiRowAlignment = multiRowAlignment;
        b.bitmap = bitmap;
        b.line = line;
        b.lineType = lineType;
        b.lineAnchor = lineAnchor;
        b.position = position;
        b.positionAnchor = positionAnchor;
        b.textSizeType = textSizeType;
        b.textSize = textSize;
        b.size = size;
        b.bitmapHeight = bitmapHeight;
        b.windowColorSet = windowColorSet;
        b.windowColor = windowColor;
        b.verticalType = verticalType;
        b.shearDegrees = shearDegrees;
        b.zIndex = zIndex;
        return b;
    }
}
