// Stand-in for Media3's registration of a device id listener on a context.
package unnamed;

import java.lang.ref.WeakReference;

/**
 * contextRef is a WeakReference to the context, listener the DeviceIdChangeCallback registered.
 */
public final class DeviceIdListenerRegistration {
    public final Object contextRef;
    public final Object listener;

    public DeviceIdListenerRegistration(WeakReference contextRef, DeviceIdChangeCallback listener) {
        this.contextRef = contextRef;
        this.listener = listener;
    }
}
