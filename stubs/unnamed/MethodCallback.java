// Stand-in for the Flutter embedding's MethodChannel.Result (also an event channel's sink).
package unnamed;

public interface MethodCallback {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
