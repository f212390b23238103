// Stand-in for AndroidX RecyclerView's AdapterHelper.UpdateOp.
package unnamed;

/**
 * type: 1 add, 2 remove, 4 update, 8 move. For a move, start is the source position and count the
 * target position.
 */
public final class UpdateOp {
    public int type;
    public int start;
    public int count;
}
