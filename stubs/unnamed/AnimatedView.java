// Stand-in for a view that fades with its own animator.
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

/**
 * The animator's values become the view's alpha and currentAlpha.
 */
public class AnimatedView extends View {
    public final ValueAnimator animator = new ValueAnimator();
    public float currentAlpha = 1.0f;
    public boolean fadingOut;

    public AnimatedView(Context context) {
        super(context);
        animator.addUpdateListener(a -> {
            currentAlpha = (Float) a.getAnimatedValue();
            setAlpha(currentAlpha);
        });
    }
}
