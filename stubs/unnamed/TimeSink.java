// Stand-in for Media3's timestamped sample consumer (a reader of one sample's bytes at a time).
package unnamed;

/**
 * Receives the bytes of one sample together with its presentation time.
 */
public interface TimeSink {
    void dispatchWithTime(long time, DataReader reader);
}
