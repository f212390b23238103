// Stand-in for Media3's PlaybackException.
package unnamed;

/**
 * Why playback failed. code is one of "bad_http_status" (responseCode tells which), "io_error",
 * "timeout", "file_not_found", "parse_error", "release_timeout".
 */
public final class PlaybackFailure extends Exception {
    public final String code;
    public int responseCode;

    public PlaybackFailure(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
