// Stand-in for AndroidX RecyclerView's AdapterHelper.Callback as RecyclerView implements it.
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Applies adapter updates to the view's position records and stages each op for the layout pass.
 */
public final class ViewUpdater {
    public final RecyclerView view;

    /**
     * Copies of the staged ops in order (the originals go back to the pool).
     */
    public final ArrayList<UpdateOp> staged = new ArrayList<>();

    public ViewUpdater(RecyclerView view) {
        this.view = view;
    }

    public void stage(UpdateOp op) {
        UpdateOp copy = new UpdateOp();
        copy.type = op.type;
        copy.start = op.start;
        copy.count = op.count;
        staged.add(copy);
    }

    public void onAdd(int start, int count) {
        view.offsetPositionRecordsForInsert(start, count);
        view.mItemsAddedOrRemoved = true;
    }

    /**
     * Called for move ops (type 8): the item at from goes to to.
     */
    public void onRemove(int from, int to) {
        view.offsetPositionRecordsForMove(from, to);
        view.mItemsAddedOrRemoved = true;
    }

    public void onUpdate(int start, int count) {
        view.viewRangeUpdate(start, count);
        view.mItemsChanged = true;
    }
}
