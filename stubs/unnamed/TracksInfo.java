// Stand-in for Media3's Tracks.
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The current track groups and what is selected in them.
 */
public final class TracksInfo {
    public static final TracksInfo EMPTY = new TracksInfo(new ArrayList());

    public final GroupList groups;

    public TracksInfo(List groups) {
        this.groups = new GroupList(groups);
    }

    /** Whether any group has tracks of the type. */
    public boolean containsType(int type) {
        for (Object g : groups) {
            if (((TrackGroupInfo) g).mediaTrackGroup.type == type) return true;
        }
        return false;
    }

    /** Whether a track of the type is selected. */
    public boolean isTypeSelected(int type) {
        for (Object o : groups) {
            TrackGroupInfo g = (TrackGroupInfo) o;
            if (g.mediaTrackGroup.type != type) continue;
            for (boolean selected : g.trackSelected) {
                if (selected) return true;
            }
        }
        return false;
    }

    /**
     * The same groups with the selection the parameters give: nothing for a disabled type, the
     * pinned track for an overridden one, else the first default track of the type (or its first).
     */
    public TracksInfo select(TrackParameters parameters) {
        ArrayList result = new ArrayList();
        ArrayList<Integer> chosenTypes = new ArrayList<>();
        for (Object o : groups) {
            TrackGroupInfo g = (TrackGroupInfo) o;
            TrackGroup group = g.mediaTrackGroup;
            boolean[] selected = new boolean[g.length];
            Pair override = parameters.overrides.get(group.type);
            if (parameters.disabledTrackTypes.contains(group.type)) {
                // none
            } else if (override != null) {
                if (override.getFirst() == group) selected[(Integer) override.getSecond()] = true;
            } else if (!chosenTypes.contains(group.type) && g.length > 0) {
                int pick = 0;
                for (int i = 0; i < g.length; i++) {
                    if ((group.formats[i].selectionFlags & 1) != 0) {
                        pick = i;
                        break;
                    }
                }
                selected[pick] = true;
                chosenTypes.add(group.type);
            }
            result.add(new TrackGroupInfo(group, g.trackSupported, selected));
        }
        return new TracksInfo(result);
    }

    /** An unmodifiable list of TrackGroupInfo whose iterators are read-only. */
    public static final class GroupList extends AbstractList {
        public final List items;

        public GroupList(List items) {
            this.items = items;
        }

        public Object get(int index) {
            return items.get(index);
        }

        public int size() {
            return items.size();
        }

        @Override
        public ReadOnlyListIterator listIterator(int index) {
            return new ReadOnlyListIterator(this, index);
        }
    }
}
