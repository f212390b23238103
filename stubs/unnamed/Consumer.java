// Stand-in for Guava/Java's single-value consumer callback.
package unnamed;

public interface Consumer {
    void accept(Object value);
}
