// Stand-in for Media3's Cue.Builder as the TTML decoder fills it per region.
package unnamed;

import android.text.SpannableStringBuilder;

/**
 * The text of one region at one time, and its placement (see CueStyle for the field meanings).
 */
public final class CueText {
    public CharSequence text = new SpannableStringBuilder();
    public float top = -3.4028235E38F;
    public int line = Integer.MIN_VALUE;
    public int anchor = Integer.MIN_VALUE;
    public float left = -3.4028235E38F;
    public float width = -3.4028235E38F;
    public float textSize = -3.4028235E38F;
    public int align = Integer.MIN_VALUE;
    public int color = Integer.MIN_VALUE;

    /**
     * A text cue: no bitmap, no window colour, position anchor unset.
     */
    public SubtitleCue build() {
        return new SubtitleCue(text, null, null, null, top, line, anchor, left, Integer.MIN_VALUE,
                align, textSize, width, -3.4028235E38F, false, -0x1000000, color, 0.0F, 0);
    }
}
