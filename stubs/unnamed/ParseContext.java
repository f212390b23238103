// Stand-in for Media3's metadata input buffer passed to a decoder (no members are used).
package unnamed;

public class ParseContext {
}
