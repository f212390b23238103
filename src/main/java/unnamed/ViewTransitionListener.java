/*
 * An animator listener that shows and hides the views held by a TransitionViews when an animation
 * starts or ends, with variant choosing which views. Visibility 0 is View.VISIBLE and 4 is
 * View.INVISIBLE, so start callbacks mostly reveal views and end callbacks hide them. Variants 0
 * and 1 also fade the animated view unless the transition is reversed. Variant numbers pick
 * different views in each callback, so variant 4 shows the panel at start but hides the toolbar at
 * end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class ViewTransitionListener extends AnimatorListenerAdapter {
    public final int variant;
    public final TransitionViews owner;

    public ViewTransitionListener(TransitionViews transitionViews, int variant) {
        this.variant = variant;
        this.owner = transitionViews;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Variant 1 and any unlisted variant take the default case, which only runs the adapter's
        // empty behaviour.
        switch (this.variant) {
            case 0:
                // Hides all four content views while leaving the space they take in the layout.
                TransitionViews transitionViews = this.owner;
                View view = transitionViews.primary;
                if (view != null) {
                    view.setVisibility(4);
                }
                View view2 = transitionViews.secondary;
                if (view2 != null) {
                    view2.setVisibility(4);
                }
                View view3 = transitionViews.tertiary;
                if (view3 != null) {
                    view3.setVisibility(4);
                }
                View view4 = transitionViews.footer;
                if (view4 != null) {
                    view4.setVisibility(4);
                }
                break;
            default:
                super.onAnimationEnd(animator);
                break;
            // Variants 2 and 3 behave the same: the group is hidden at start and shown again at
            // end.
            case 2:
                this.owner.setGroupVisibility(0);
                break;
            case 3:
                this.owner.setGroupVisibility(0);
                break;
            case 4:
                View view5 = this.owner.toolbar;
                if (view5 != null) {
                    view5.setVisibility(4);
                    break;
                }
                break;
            case 5:
                View view6 = this.owner.panel;
                if (view6 != null) {
                    view6.setVisibility(4);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.variant) {
            case 0:
                TransitionViews transitionViews = this.owner;
                View animated = transitionViews.animated;
                // A reversed transition leaves the animated view's alpha alone.
                if ((animated instanceof AnimatedView) && !transitionViews.reversed) {
                    AnimatedView animatedView = (AnimatedView) animated;
                    ValueAnimator valueAnimator = animatedView.animator;
                    // Cancelling first lets the fade restart from currentAlpha toward 0 over 250
                    // ms.
                    if (valueAnimator.isStarted()) {
                        valueAnimator.cancel();
                    }
                    valueAnimator.setFloatValues(animatedView.currentAlpha, 0.0f);
                    valueAnimator.setDuration(250L);
                    valueAnimator.start();
                }
                break;
            case 1:
                TransitionViews transitionViews2 = this.owner;
                View view2 = transitionViews2.primary;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                View view3 = transitionViews2.secondary;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                View view4 = transitionViews2.tertiary;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                View view5 = transitionViews2.footer;
                if (view5 != null) {
                    // The footer appears only for a reversed transition and stays invisible
                    // otherwise.
                    view5.setVisibility(transitionViews2.reversed ? 0 : 4);
                }
                View animated2 = transitionViews2.animated;
                if ((animated2 instanceof AnimatedView) && !transitionViews2.reversed) {
                    AnimatedView animatedView2 = (AnimatedView) animated2;
                    ValueAnimator valueAnimator2 = animatedView2.animator;
                    if (valueAnimator2.isStarted()) {
                        valueAnimator2.cancel();
                    }
                    // Clears fadingOut before fading in to 1.0; in this listener only this case
                    // touches that flag.
                    animatedView2.fadingOut = false;
                    valueAnimator2.setFloatValues(animatedView2.currentAlpha, 1.0f);
                    valueAnimator2.setDuration(250L);
                    valueAnimator2.start();
                }
                break;
            // Covers variant 5 and any unlisted variant: the toolbar is shown when the animation
            // starts.
            default:
                View view6 = this.owner.toolbar;
                if (view6 != null) {
                    view6.setVisibility(0);
                }
                break;
            case 2:
                this.owner.setGroupVisibility(4);
                break;
            case 3:
                this.owner.setGroupVisibility(4);
                break;
            case 4:
                View view7 = this.owner.panel;
                if (view7 != null) {
                    view7.setVisibility(0);
                    // The panel is shown offset one width to the right, with its content scrolled
                    // by the same amount; getWidth() is 0 if the panel has not been laid out yet.
                    view7.setTranslationX(view7.getWidth());
                    view7.scrollTo(view7.getWidth(), 0);
                    break;
                }
                break;
        }
    }
}
