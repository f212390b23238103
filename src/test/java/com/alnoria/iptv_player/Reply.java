package com.alnoria.iptv_player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import unnamed.Holder;
import unnamed.MethodCallback;

/** What the Dart side gets back from one call: a value, an error code or "not implemented". */
public final class Reply implements MethodCallback {
    public boolean done;
    public Object value;
    public String error;
    public boolean notImplemented;

    /** Calls a method the way the Dart side does and waits, running the main looper, for the reply. */
    public static Reply call(Holder messenger, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.invokeMethod(channel, method, arguments, reply);
        reply.await();
        return reply;
    }

    public Reply await() {
        long end = System.currentTimeMillis() + 20000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (!done) {
            throw new AssertionError("no reply");
        }
        return this;
    }

    @Override
    public void success(Object result) {
        value = result;
        done = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        error = errorCode;
        done = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        done = true;
    }

    @Override
    public String toString() {
        return error != null ? "error " + error : notImplemented ? "notImplemented" : String.valueOf(value);
    }
}
