// Stand-in for Media3's media load data (no members are used).
package unnamed;

public class StreamInfo {
}
