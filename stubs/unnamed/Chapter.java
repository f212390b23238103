// Stand-in for Media3's AudioAttributes.
package unnamed;

/**
 * Audio attributes; contentType 1 is speech, 2 music, 3 movie.
 */
public final class Chapter implements MetadataInfo {
    public final int contentType;

    public Chapter(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chapter && ((Chapter) o).contentType == contentType;
    }

    @Override
    public int hashCode() {
        return contentType;
    }
}
