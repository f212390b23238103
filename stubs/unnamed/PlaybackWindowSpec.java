// Stand-in for the mutable builder of a PlaybackWindow (start, end and speed).
package unnamed;

public final class PlaybackWindowSpec {
    public long startMs;
    public long endMs;
    public float speed = 1.0f;
}
