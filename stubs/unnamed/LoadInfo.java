// Stand-in for Media3's load event info (no members are used).
package unnamed;

public class LoadInfo {
}
