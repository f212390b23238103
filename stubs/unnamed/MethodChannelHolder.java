// Stand-in for the Flutter embedding's MethodChannel (kind 1) and EventChannel (kind 0).
package unnamed;

/**
 * A named channel on a messenger. Setting a handler registers it on the messenger under the name.
 */
public final class MethodChannelHolder {
    public final Holder messenger;
    public final String name;
    public final int kind;

    public MethodChannelHolder(Holder messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.kind = kind;
    }

    public void setMethodHandler(MethodHandler handler) {
        messenger.setMethodHandler(name, handler);
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
