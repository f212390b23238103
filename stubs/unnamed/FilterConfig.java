// Stand-in for the filter settings of a candidate filter (a bit set of flags).
package unnamed;

public final class FilterConfig {
    public final int flags;

    public FilterConfig(int flags) {
        this.flags = flags;
    }
}
