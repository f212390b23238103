// Stand-in for Media3's position scaler of a chunk index (microseconds to index units).
package unnamed;

public interface Lifecycle {
    long scalePosition(long timeUs);
}
