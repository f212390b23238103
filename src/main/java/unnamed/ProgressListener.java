package unnamed;

/**
 * What a long file operation (copy, verification) asks of its owner: whether to stop, and where
 * it has got to.
 */
public interface ProgressListener {
    boolean isCancelled();

    void onProgress(long processedBytes, long totalBytes);
}
