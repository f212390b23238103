// Stand-in for Flutter's BinaryMessenger.BinaryReply as the key event channel uses it.
package unnamed;

public interface Observer {
    /**
     * The decoded reply, or null when the Dart side gave none.
     */
    void onKeyEventReply(Object reply);
}
