// Stand-in for Media3's DeleteTextSpan: marks text that is not to be shown.
package unnamed;

public final class HiddenSpan {
}
