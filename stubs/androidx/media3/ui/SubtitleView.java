// Stand-in for Media3's androidx.media3.ui.SubtitleView.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SubtitleCue;
import unnamed.SubtitleStyle;

/**
 * Shows cues at the bottom: text cues as text in the style and size set here, bitmap cues as
 * images. Set defaultTextSizeType (2 = absolute px) and defaultTextSize, then call
 * updateOutput().
 */
public class SubtitleView extends FrameLayout {
    /** Text size type: 0 fractional, 1 fractional ignoring padding, 2 absolute pixels. */
    public int defaultTextSizeType = 0;
    /** Text size in the unit defaultTextSizeType gives. */
    public float defaultTextSize = 0.0533f;
    public List<SubtitleCue> cues = new ArrayList<>();
    public SubtitleStyle style = SubtitleStyle.DEFAULT;
    public boolean applyEmbeddedStyles = true;
    public boolean applyEmbeddedFontSizes = true;
    public float bottomPaddingFraction = 0.08f;
    public final LinearLayout output;

    public SubtitleView(Context context) {
        super(context);
        output = new LinearLayout(context);
        output.setOrientation(LinearLayout.VERTICAL);
        output.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(output, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void setCues(List<SubtitleCue> cues) {
        this.cues = cues != null ? cues : new ArrayList<>();
        updateOutput();
    }

    public void setStyle(SubtitleStyle style) {
        this.style = style;
        updateOutput();
    }

    public void setApplyEmbeddedStyles(boolean apply) {
        this.applyEmbeddedStyles = apply;
        updateOutput();
    }

    public void setApplyEmbeddedFontSizes(boolean apply) {
        this.applyEmbeddedFontSizes = apply;
        // Unlike Media3, where this flag decides whether cues keep their embedded font sizes, the
        // stub stores it but updateOutput never reads it.
        updateOutput();
    }

    public void setBottomPaddingFraction(float fraction) {
        this.bottomPaddingFraction = fraction;
        updateOutput();
    }

    /** Lays the cues out again with the current size and style. */
    public void updateOutput() {
        output.removeAllViews();
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        output.setPadding(0, 0, 0, (int) (height * bottomPaddingFraction));
        for (SubtitleCue cue : cues) {
            if (cue.bitmap != null) {
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(cue.bitmap);
                output.addView(image);
            } else if (cue.text != null) {
                TextView text = new TextView(getContext());
                text.setText(applyEmbeddedStyles ? cue.text : cue.text.toString());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(style.foregroundColor);
                text.setBackgroundColor(style.backgroundColor);
                // Every nonzero edge type gets this same drop shadow, while Media3 draws outline,
                // drop shadow, raised and depressed edges differently.
                if (style.edgeType != 0) text.setShadowLayer(4f, 2f, 2f, style.edgeColor);
                if (defaultTextSizeType == 2) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                else text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * height);
                if (style.typeface != null) text.setTypeface(style.typeface);
                output.addView(text);
            }
        }
    }
}
