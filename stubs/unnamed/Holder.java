// Stand-in for the Flutter embedding's binary messenger (the Dart side of the channels).
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one method handler and one stream handler per channel name. The host (the example or a
 * test) calls methods and listens to event channels through it, as the Dart side would.
 */
public final class Holder {
    public final Map<String, MethodHandler> methodHandlers = new HashMap<>();
    public final Map<String, StreamHandler> streamHandlers = new HashMap<>();

    /**
     * The object a delegating view asks for its delegate.
     */
    public Object delegating;

    /**
     * A null handler removes the channel's handler.
     */
    public void setMethodHandler(String channel, MethodHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    public void setStreamHandler(String channel, StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    /**
     * Calls a method on a channel. A channel without a handler replies "not implemented"; a
     * handler that throws replies an "error" with the exception's message, as Flutter does.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodCallback reply) {
        MethodHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.handleMethodCall(new Arguments(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /**
     * Starts listening to an event channel: its stream handler gets the sink. Nothing happens on
     * a channel without a stream handler.
     */
    public void listen(String channel, Object arguments, MethodCallback events) {
        StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, events);
        }
    }

    /**
     * Stops listening to an event channel.
     */
    public void cancel(String channel, Object arguments) {
        StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }
}
