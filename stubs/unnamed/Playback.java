// Stand-in for Media3's playback info update (a player state whose info carries the error).
package unnamed;

public final class Playback {
    public final Info info;

    public Playback(Info info) {
        this.info = info;
    }

    /**
     * The player state of the update; error is null while playing normally.
     */
    public static final class Info {
        public final PlaybackFailure error;

        public Info(PlaybackFailure error) {
            this.error = error;
        }
    }
}
