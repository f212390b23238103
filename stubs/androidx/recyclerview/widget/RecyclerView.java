// Stand-in for AndroidX RecyclerView: the item position records an adapter update moves.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps one record per shown item with its adapter position; adapter updates shift or drop them.
 */
public class RecyclerView extends ViewGroup {
    public final ArrayList<ViewHolder> holders = new ArrayList<>();
    public final State mState = new State();
    public boolean mItemsAddedOrRemoved;
    public boolean mItemsChanged;

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void offsetPositionRecordsForInsert(int start, int count) {
        for (ViewHolder holder : holders) {
            if (holder.position >= start) {
                holder.offsetPosition(count, false);
            }
        }
        requestLayout();
    }

    /**
     * Items after the removed range move up by count; items inside it are flagged removed and
     * placed just before start. applyToPreLayout moves the pre-layout positions too.
     */
    public void offsetPositionRecordsForRemove(int start, int count, boolean applyToPreLayout) {
        int end = start + count;
        for (ViewHolder holder : holders) {
            if (holder.position >= end) {
                holder.offsetPosition(-count, applyToPreLayout);
            } else if (holder.position >= start) {
                holder.removed = true;
                holder.offsetPosition(start - 1 - holder.position, applyToPreLayout);
            }
        }
        requestLayout();
    }

    /**
     * The item at from goes to to; the items in between shift by one towards from.
     */
    public void offsetPositionRecordsForMove(int from, int to) {
        int lo = Math.min(from, to);
        int hi = Math.max(from, to);
        int step = from < to ? -1 : 1;
        for (ViewHolder holder : holders) {
            int position = holder.position;
            if (position == from) {
                holder.offsetPosition(to - from, false);
            } else if (position >= lo && position <= hi) {
                holder.offsetPosition(step, false);
            }
        }
        requestLayout();
    }

    /**
     * Marks the records of start..start+count-1 as changed.
     */
    public void viewRangeUpdate(int start, int count) {
        for (ViewHolder holder : holders) {
            if (holder.position >= start && holder.position < start + count) {
                holder.updated = true;
            }
        }
    }

    /**
     * The layout pass state.
     */
    public static final class State {
        public int mDeletedInvisibleItemCountSincePreviousLayout;
    }

    /**
     * One shown item: its adapter position now and in the pre-layout pass.
     */
    public static class ViewHolder {
        public int position;
        public int preLayoutPosition;
        public boolean removed;
        public boolean updated;

        public ViewHolder(int position) {
            this.position = position;
            this.preLayoutPosition = position;
        }

        public void offsetPosition(int offset, boolean applyToPreLayout) {
            if (applyToPreLayout) {
                preLayoutPosition += offset;
            }
            position += offset;
        }
    }
}
