// Stand-in for Media3's WifiLockManager.
package unnamed;

/**
 * Whether the player asks to hold the Wi-Fi lock; the plain player holds no real lock.
 */
public final class WifiLockManager {
    public boolean held;

    public void setWifiLockHeld(boolean held) {
        this.held = held;
    }
}
