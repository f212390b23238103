package unnamed;

/**
 * Stand-in for the Flutter embedding's method channel result (also the sink of an event channel):
 * one reply per call, a value, an error or "not implemented".
 */
public interface MethodCallback {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
