// Stand-in for Media3's WakeLockManager.
package unnamed;

/**
 * Whether the player asks to keep the CPU awake; the plain player holds no real lock.
 */
public final class WakeLockManager {
    public boolean stayAwake;

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
    }
}
