// Stand-in for Media3's ListenerSet.ListenerHolder (and EventDispatcher's holder).
package unnamed;

/**
 * One registered listener; a released holder gets no more events.
 */
public final class ListenerHolder {
    public final Object listener;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
