// Stand-in for the label test of the candidate filter.
package unnamed;

public final class LabelChecks {
    private LabelChecks() {
    }

    /**
     * A label is hidden when there is nothing to show: null, empty or only whitespace.
     */
    public static boolean isHidden(String label) {
        return label == null || label.trim().isEmpty();
    }
}
