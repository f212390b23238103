// Stand-in for a labelled candidate passed through a Filter.
package unnamed;

public final class Candidate {
    public final String label;

    public Candidate(String label) {
        this.label = label;
    }
}
