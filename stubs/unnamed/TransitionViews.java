// Stand-in for the views a controller show/hide animation acts on.
package unnamed;

import android.view.View;

/**
 * Any view may be null. reversed marks a transition that runs the other way.
 */
public final class TransitionViews {
    public View primary;
    public View secondary;
    public View tertiary;
    public View footer;
    public View toolbar;
    public View panel;
    public View animated;
    public boolean reversed;

    /**
     * Sets the visibility of the group: primary, secondary and tertiary.
     */
    public void setGroupVisibility(int visibility) {
        for (View view : new View[]{primary, secondary, tertiary}) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
