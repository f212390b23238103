// Stand-in for Media3's virtual device id listener (an IntConsumer).
package unnamed;

import java.util.function.IntConsumer;

/**
 * Remembers the device id the context was moved to.
 */
public final class DeviceIdChangeCallback implements IntConsumer {
    public volatile int deviceId;

    @Override
    public void accept(int deviceId) {
        this.deviceId = deviceId;
    }
}
