// Stand-in for Media3's ExoPlayerImplInternal: the playback thread of the plain player.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs on its own HandlerThread. Messages: 0 loads an item (results go back to the player on its
 * thread), 7 releases (the thread quits and the Latch in obj opens), 14 and 31 set the audio
 * attributes.
 */
public final class InternalPlayer implements Handler.Callback {
    /**
     * Stands in for Media3's playback thread with far less: it renders nothing, and on a prepare
     * message it only opens the source and reads an HLS playlist's text itself, where Media3 loads
     * through media sources and renderers.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(?:\"([^\"]*)\"|([^,]*))");

    public final ExoPlayerImpl player;
    public final TimeSource clock;
    public final long releaseTimeoutMs;
    public final HandlerThread thread;
    public final Looper looper;
    public final PlayerHandler handler;
    public boolean released;
    public volatile Chapter audioAttributes;

    /**
     * The clock and releaseTimeoutMs are only stored here; Media3 uses them to bound the caller's
     * wait for release.
     */
    public InternalPlayer(ExoPlayerImpl player, TimeSource clock, long releaseTimeoutMs) {
        this.player = player;
        this.clock = clock;
        this.releaseTimeoutMs = releaseTimeoutMs;
        this.thread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new PlayerHandler(new Handler(looper, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                load((MediaEntry) msg.obj);
                return true;
            case 7:
                // Release here only quits the looper and opens the latch; Media3 first releases
                // its renderers and media sources.
                looper.quit();
                ((Latch) msg.obj).open();
                return true;
            case 14:
            case 31:
                audioAttributes = (Chapter) msg.obj;
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens the item. A file or content URI only has to open. Over HTTP an HLS playlist (by MIME
     * type, content type or #EXTM3U) is read: #EXTINF durations with #EXT-X-ENDLIST give the
     * duration, #EXT-X-MEDIA audio and subtitle renditions the track groups, the first
     * #EXT-X-STREAM-INF its RESOLUTION as video size and, with no segments here, the variant
     * playlist that gives the duration.
     */
    public void load(MediaEntry item) {
        LocalConfig config = item.localConfiguration;
        String url = config.uri.toString();
        try {
            String scheme = config.uri.getScheme();
            if ("file".equals(scheme) || "content".equals(scheme)) {
                InputStream in = "file".equals(scheme)
                        ? new FileInputStream(config.uri.getPath())
                        : player.context.getContentResolver().openInputStream(config.uri);
                if (in == null) throw new FileNotFoundException(url);
                in.close();
                player.playbackInfoUpdateHandler.post(() -> player.onLoaded(-9223372036854775807L, new ArrayList(), Frame.EMPTY));
                return;
            }
            HttpSourceFactory source = player.sourceFactory;
            HttpURLConnection connection = source.open(url);
            String contentType = connection.getContentType();
            boolean hls = (config.mimeType != null && config.mimeType.toLowerCase().contains("mpegurl"))
                    || (contentType != null && contentType.toLowerCase().contains("mpegurl"));
            if (!hls) {
                source.close(url, connection);
                player.playbackInfoUpdateHandler.post(() -> player.onLoaded(-9223372036854775807L, new ArrayList(), Frame.EMPTY));
                return;
            }
            Object[] playlist;
            try {
                playlist = parse(source.readText(url, connection), connection.getURL().toString());
                String variant = (String) playlist[3];
                if ((Long) playlist[0] == -9223372036854775807L && !(Boolean) playlist[4] && variant != null) {
                    HttpURLConnection variantConnection = source.open(variant);
                    try {
                        playlist[0] = parse(source.readText(variant, variantConnection), variant)[0];
                    } finally {
                        source.close(variant, variantConnection);
                    }
                }
                // A finished playlist is all loaded: buffered up to its end.
                player.bufferedPositionMs = (Long) playlist[0] != -9223372036854775807L ? (Long) playlist[0] : 0L;
            } finally {
                source.close(url, connection);
            }
            player.playbackInfoUpdateHandler.post(() -> player.onLoaded((Long) playlist[0], (List) playlist[1], (Frame) playlist[2]));
        } catch (Exception e) {
            PlaybackFailure failure;
            if (e instanceof PlaybackFailure) {
                failure = (PlaybackFailure) e;
            } else if (e instanceof HttpSourceFactory.InvalidResponseCodeException) {
                failure = new PlaybackFailure("bad_http_status", e.getMessage(), e);
                failure.responseCode = ((HttpSourceFactory.InvalidResponseCodeException) e).responseCode;
            } else if (e instanceof SocketTimeoutException) {
                failure = new PlaybackFailure("timeout", e.getMessage(), e);
            } else if (e instanceof FileNotFoundException) {
                failure = new PlaybackFailure("file_not_found", e.getMessage(), e);
            } else {
                failure = new PlaybackFailure("io_error", String.valueOf(e.getMessage()), e);
            }
            player.playbackInfoUpdateHandler.post(() -> player.onLoadError(failure));
        }
    }

    /**
     * Reads an M3U8 playlist: {duration ms or unset, track groups, video size, first variant URL,
     * whether it had segments}.
     */
    public static Object[] parse(String text, String baseUrl) throws IOException, PlaybackFailure {
        // A much smaller reader than Media3's HlsPlaylistParser: only #EXTINF, #EXT-X-ENDLIST,
        // #EXT-X-MEDIA and #EXT-X-STREAM-INF are read, and every other tag is skipped.
        if (!text.trim().startsWith("#EXTM3U")) {
            throw new PlaybackFailure("parse_error", "Not an HLS playlist: " + baseUrl, null);
        }
        long totalUs = 0L;
        boolean hasSegments = false;
        boolean ended = false;
        ArrayList<TrackFormat> audio = new ArrayList<>();
        ArrayList<TrackFormat> subtitles = new ArrayList<>();
        Frame size = Frame.EMPTY;
        String variant = null;
        boolean variantNext = false;
        try {
            for (String raw : text.split("\r?\n")) {
                String line = raw.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    totalUs += (long) (Double.parseDouble(comma < 0 ? value : value.substring(0, comma)) * 1000000.0);
                    hasSegments = true;
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (line.startsWith("#EXT-X-MEDIA:")) {
                    Map<String, String> a = attributes(line.substring(13));
                    String uri = a.get("URI");
                    TrackFormat format = new TrackFormat(a.get("NAME"), a.get("LANGUAGE"), "YES".equals(a.get("DEFAULT")) ? 1 : 0,
                            uri != null ? new URL(new URL(baseUrl), uri).toString() : null);
                    if ("AUDIO".equals(a.get("TYPE"))) audio.add(format);
                    else if ("SUBTITLES".equals(a.get("TYPE"))) subtitles.add(format);
                } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    String resolution = attributes(line.substring(18)).get("RESOLUTION");
                    if (resolution != null && size == Frame.EMPTY) {
                        String[] wh = resolution.split("x");
                        size = new Frame(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), 1.0f);
                    }
                    variantNext = true;
                } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                    if (variant == null) variant = new URL(new URL(baseUrl), line).toString();
                    variantNext = false;
                }
            }
        } catch (RuntimeException e) {
            throw new PlaybackFailure("parse_error", "Malformed HLS playlist: " + baseUrl, e);
        }
        List groups = new ArrayList();
        if (!audio.isEmpty()) groups.add(group(1, audio));
        if (!subtitles.isEmpty()) groups.add(group(3, subtitles));
        long durationMs = hasSegments && ended ? totalUs / 1000L : -9223372036854775807L;
        return new Object[]{durationMs, groups, size, variant, hasSegments};
    }

    private static TrackGroupInfo group(int type, List<TrackFormat> formats) {
        boolean[] supported = new boolean[formats.size()];
        java.util.Arrays.fill(supported, true);
        return new TrackGroupInfo(new TrackGroup(type, formats.toArray(new TrackFormat[0])), supported, new boolean[formats.size()]);
    }

    private static Map<String, String> attributes(String list) {
        Map<String, String> result = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(list);
        while (m.find()) {
            result.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        return result;
    }
}
