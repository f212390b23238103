package unnamed;

/**
 * Kind 9 is the stream handler of "pianut/native_player/events": the listener's sink is kept in
 * the plugin's verifiedDir until the Dart side cancels. Kind 8 only holds the op helper it
 * belongs to.
 */
public final class TaskCallback implements StreamHandler {
    public final int kind;
    public final UpdateCache owner;

    public TaskCallback(int kind, UpdateCache owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onListen(Object arguments, MethodCallback events) {
        owner.verifiedDir = events;
    }

    @Override
    public void onCancel(Object arguments) {
        owner.verifiedDir = null;
    }
}
