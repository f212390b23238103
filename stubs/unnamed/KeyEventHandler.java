// Stand-in for the Flutter embedding's KeyboardManager.Responder.OnKeyEventHandledCallback.
package unnamed;

/**
 * Receives whether the framework handled a key event.
 */
public interface KeyEventHandler {
    void onKeyEventHandled(boolean handled);
}
