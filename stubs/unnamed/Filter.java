// Stand-in for Guava's Function used as a filter: returns the value to keep, or null to drop it.
package unnamed;

public interface Filter {
    Object apply(Object value);
}
