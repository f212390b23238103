package unnamed;

import android.view.KeyEvent;

/**
 * A key event together with the number of handlers it still has to reach.
 */
public final class PendingKeyEvent {

    /**
     * The dispatcher.
     */
    public final KeyEventDispatcher owner;

    /**
     * The number of remaining handlers this KeyEvent must be sent to.
     */
    public int remaining;

    /**
     * Whether the KeyEvent is consumed by the handler.
     */
    public boolean consumed;

    /**
     * The event.
     */
    public final KeyEvent keyEvent;

    /**
     * remaining starts at the handler count, so every handler must report before the event is
     * finished; with no handlers it starts at zero.
     */
    public PendingKeyEvent(KeyEventDispatcher owner, KeyEvent keyEvent) {
        this.owner = owner;
        this.remaining = owner.handlers.length;
        this.consumed = false;
        this.keyEvent = keyEvent;
    }
}
