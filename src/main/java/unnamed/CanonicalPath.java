package unnamed;

/**
 * A file's canonical absolute path (symlinks and ".." resolved).
 */
public final class CanonicalPath {
    public final String path;

    public CanonicalPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
