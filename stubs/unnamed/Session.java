// Stand-in for Media3's media session of a source event (no members are used).
package unnamed;

public class Session {
}
