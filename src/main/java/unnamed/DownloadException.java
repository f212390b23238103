package unnamed;

/**
 * An update failure; reason is the error code the update channel replies with.
 */
public final class DownloadException extends Exception {
    public final String reason;

    public DownloadException(String reason) {
        super(reason);
        this.reason = reason;
    }
}
