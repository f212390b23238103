// Stand-in for Media3's ListenerSet event: delivers itself to one listener.
package unnamed;

public interface Listener2 {
    void dispatchTo(Object listener);
}
