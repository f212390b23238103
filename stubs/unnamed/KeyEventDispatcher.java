// Stand-in for the Flutter embedding's KeyboardManager: the handlers every key event must reach.
package unnamed;

/**
 * Holds the key event handlers; a pending event waits for an answer from each of them.
 */
public final class KeyEventDispatcher {
    public final KeyEventHandler[] handlers;

    public KeyEventDispatcher(KeyEventHandler... handlers) {
        this.handlers = handlers;
    }
}
