// Stand-in for Media3's track selection parameters (no members are used).
package unnamed;

public class SelectionParameters {
}
