// Stand-in for Media3's media item of a source event (no members are used).
package unnamed;

public class VideoItem {
}
