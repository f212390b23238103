package unnamed;

/**
 * Stand-in for the Flutter embedding's method call handler.
 */
public interface MethodHandler {
    void handleMethodCall(Arguments call, MethodCallback result);
}
