// Stand-in for a font entry collected by an ArrayBuilder (no members are used).
package unnamed;

public class FontEntry {
}
