// Stand-in for Media3's androidx.media3.ui.AspectRatioFrameLayout.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that measures itself to an aspect ratio. Resize modes: 0 fit, 1 fixed width, 2 fixed
 * height, 3 fill (ignore the ratio), 4 zoom (cover).
 */
public class AspectRatioFrameLayout extends FrameLayout {
    /** The resize mode new layouts start with. */
    public static int defaultResizeMode = 0;

    public float aspectRatio;
    public int resizeMode = defaultResizeMode;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0 || resizeMode == 3) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) return;
        float viewRatio = (float) width / height;
        float deformation = aspectRatio / viewRatio - 1;
        // Unlike Media3, which also passes the target and view ratios to an AspectRatioListener on
        // each measure, this stub has no listener and reports nothing.
        if (Math.abs(deformation) <= 0.01f) return;
        switch (resizeMode) {
            case 1:
                height = (int) (width / aspectRatio);
                break;
            case 2:
                width = (int) (height * aspectRatio);
                break;
            case 4:
                if (deformation > 0) width = (int) (height * aspectRatio);
                else height = (int) (width / aspectRatio);
                break;
            default:
                if (deformation > 0) height = (int) (width / aspectRatio);
                else width = (int) (height * aspectRatio);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
