// Stand-in for Media3's ListenerSet.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners (MethodResult) of a player, and the events queued for them. Events run on the
 * looper given here (the main one): queueEvent fixes the receivers, flushEvents delivers.
 */
public final class EventListeners {
    /** ListenerHolder entries. */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final Handler handler;
    public final ArrayDeque<Runnable> queued = new ArrayDeque<>();
    public boolean released;

    public EventListeners(Looper looper) {
        this.handler = new Handler(looper);
    }

    public void add(Object listener) {
        if (!released) {
            listeners.add(new ListenerHolder(listener));
        }
    }

    /** Queues the event for every current listener; eventFlag names the event and is not used. */
    public void queueEvent(int eventFlag, ChannelHandler event) {
        for (Object o : listeners) {
            ListenerHolder holder = (ListenerHolder) o;
            queued.add(() -> {
                if (!holder.released) event.dispatchTo(holder.listener);
            });
        }
    }

    /** Queues the event and delivers all that is queued. */
    public void sendEvent(int eventFlag, PlayerEvent event) {
        for (Object o : listeners) {
            ListenerHolder holder = (ListenerHolder) o;
            queued.add(() -> {
                if (!holder.released) event.dispatchTo(holder.listener);
            });
        }
        flushEvents();
    }

    /** Delivers the queued events in order, at once on the looper's thread, else posted there. */
    public void flushEvents() {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(this::flushEvents);
            return;
        }
        Runnable event;
        while ((event = queued.poll()) != null) {
            event.run();
        }
    }

    /** No more events reach anyone. */
    public void release() {
        for (Object o : listeners) {
            ((ListenerHolder) o).released = true;
        }
        listeners.clear();
        queued.clear();
        released = true;
    }
}
