// Stand-in for Media3's media source event listener (load, stream and item events).
package unnamed;

public interface Responder {
    void onLoadInfo(LoadInfo info);

    void onStreamInfo(StreamInfo info);

    void onVideoItem(VideoItem item);
}
