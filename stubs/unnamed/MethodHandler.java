// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler.
package unnamed;

public interface MethodHandler {
    void handleMethodCall(Arguments call, MethodCallback result);
}
