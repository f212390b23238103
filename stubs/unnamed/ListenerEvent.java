// Stand-in for Media3's ListenerSet event: delivers itself to one listener.
package unnamed;

public interface ListenerEvent {
    void dispatchTo(Object listener);
}
