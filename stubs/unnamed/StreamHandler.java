package unnamed;

/**
 * Stand-in for the Flutter embedding's event channel stream handler: the host calls onListen with
 * a sink when the Dart side listens, and onCancel when it stops.
 */
public interface StreamHandler {
    void onListen(Object arguments, MethodCallback events);

    void onCancel(Object arguments);
}
