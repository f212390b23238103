// Stand-in for a chunk index's time base: a timescale (units per second) and an entry count.
package unnamed;

public final class TimeBase {
    public final long timescale;
    public final long count;

    public TimeBase(long timescale, long count) {
        this.timescale = timescale;
        this.count = count;
    }
}
