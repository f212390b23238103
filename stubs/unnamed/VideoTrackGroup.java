// Stand-in for Media3's video payloads handed to Player.Listener (video size).
package unnamed;

/**
 * Video information delivered through MethodResult.onVideoTrackGroup; Frame (the video size) is one.
 */
public interface VideoTrackGroup {
}
