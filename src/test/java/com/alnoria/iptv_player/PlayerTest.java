/*
 * Drives the native player the way the Dart side does. A loopback HTTP server serves master, media
 * and live playlists, and open calls on "pianut/native_player" start PiaNutNativePlayerActivity
 * for a result. The helpers run that activity until it loads, then hand its result back to
 * MainActivity to read the open reply. Events on the events channel are collected for the progress
 * checks. Tests share the server, the logged requests and the current reply: open replaces reply,
 * and result reads whichever reply is current.
 */
package com.alnoria.iptv_player;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import com.alnoria.iptv_player.preview.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.*;

/** The native player as the Dart side drives it, with the stream served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Two segments of 60.0 and 5.5 seconds make the 65500 ms duration the results report; the
     * end-list tag makes it a finished stream.
     */
    static final String MEDIA = "#EXTM3U\n#EXTINF:60.0,\na.ts\n#EXTINF:5.5,\nb.ts\n#EXT-X-ENDLIST\n";
    /**
     * Two audio renditions and one subtitle rendition, plus one 1280x720 variant whose media.m3u8
     * resolves relative to the master's path; the fit test uses that 1280/720 ratio.
     */
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Main\",LANGUAGE=\"en\",DEFAULT=YES\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Türkçe\",LANGUAGE=\"tr\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English\",LANGUAGE=\"en\",URI=\"s.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1000,RESOLUTION=1280x720,AUDIO=\"a\",SUBTITLES=\"s\"\nmedia.m3u8\n";
    HttpServer server;
    /**
     * Written on the server's handler thread while the test thread reads it, hence a copy-on-write
     * list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    final List<Object> events = new ArrayList<>();
    MainActivity main;
    /**
     * Reply of the latest open call; result awaits this one, so a test that opens a second player
     * sets it back to read the first.
     */
    Reply reply;
    ActivityController<PiaNutNativePlayerActivity> controller;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; url reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + " " + ex.getRequestHeaders().getFirst("User-Agent") + " " + ex.getRequestHeaders().getFirst("X-Token"));
            // Paths ending in /media.m3u8 get the finished playlist, paths starting with /live get
            // it without the end-list tag so it plays as live, and every other path gets the
            // master.
            byte[] body = (path.endsWith("/media.m3u8") ? MEDIA : path.startsWith("/live") ? MEDIA.replace("#EXT-X-ENDLIST\n", "") : MASTER).getBytes("UTF-8");
            if (path.equals("/go")) ex.getResponseHeaders().add("Location", "/show/master.m3u8");
            ex.getResponseHeaders().add("Content-Type", "application/vnd.apple.mpegurl");
            // /go redirects to /show/master.m3u8, so the master's relative media.m3u8 resolves
            // under /show; /missing answers 404.
            int code = path.equals("/go") ? 302 : path.equals("/missing") ? 404 : 200;
            // A length of -1 tells HttpServer there is no body, so only 200 replies write one.
            ex.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps every event sent on the events channel in order, for the progress test.
        main.messenger.listen("pianut/native_player/events", null, new MethodCallback() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        // closeRequested is static, so without this reset a close in one test would carry into the
        // next test's player, which, as the close-before-creation case shows, then returns at
        // once.
        PiaNutNativePlayerActivity.closeRequested = false;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Advances Robolectric's paused main looper by ms and runs each task due by then; idle(0) runs
     * only what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Calls open; when an activity was started for 7194, runs it until loaded or failed. */
    PiaNutNativePlayerActivity open(Object... keysAndValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as key and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        reply = new Reply();
        main.messenger.invokeMethod("pianut/native_player", "open", args, reply);
        // Invalid or busy requests start no activity and reply at once, so this case awaits that
        // reply and returns no player.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        if (started == null) {
            reply.await();
            return null;
        }
        // Main must start the player for a result under 7194, the same request code the
        // interrupted test hands to onActivityResult.
        assertEquals(7194, started.requestCode);
        // Built from the very intent main started, so the player sees the open arguments.
        controller = Robolectric.buildActivity(PiaNutNativePlayerActivity.class, started.intent).setup();
        return load(controller.get());
    }

    static PiaNutNativePlayerActivity load(PiaNutNativePlayerActivity player) throws Exception {
        idle(0);
        // Loading runs off the main thread against the real server, so this polls up to 2000 times
        // at 5 ms, about 10 seconds, idling the looper each round, and stops once the player is
        // ready, has an error code, or was never created.
        for (int i = 0; i < 2000 && player.player != null && !player.ready && player.errorCode == null; i++) {
            Thread.sleep(5);
            idle(0);
        }
        return player;
    }

    /** Hands the player's result back as the system does and returns the open call's reply. */
    Map<?, ?> result(PiaNutNativePlayerActivity player) {
        // Lets the posted finish run before checking it, then delivers the result code and intent
        // to main as the system would, which answers the open reply.
        idle(0);
        assertTrue(player.isFinishing());
        shadowOf(main).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        return (Map<?, ?>) reply.await().value;
    }

    static Button button(PiaNutNativePlayerActivity player, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively by containment and the first match is
        // taken; null means the toolbar has no such button, as the live case checks for Speed.
        player.toolbar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (Button) found.get(0);
    }

    static void pick(PiaNutNativePlayerActivity player, String button, int item) {
        button(player, button).performClick();
        // Items are chosen by position in the dialog's list, not by label; idle(0) runs whatever
        // the choice posts.
        shadowOf(player.dialog).clickOnItem(item);
        idle(0);
    }

    /** The label the button's choice dialog has checked. */
    static Object checked(PiaNutNativePlayerActivity player, String button) {
        button(player, button).performClick();
        ListView list = player.dialog.getListView();
        // Reads the adapter's label at the checked position, then dismisses so the next click
        // opens a fresh dialog.
        Object checked = list.getAdapter().getItem(list.getCheckedItemPosition());
        player.dialog.dismiss();
        return checked;
    }

    static void key(PiaNutNativePlayerActivity player, int code) {
        // A full press: key down followed by key up.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void playsAnHlsStreamToTheEndAndRepliesToOpen() throws Exception {
        // /go redirects, and the X-Token header must reach the redirect and both playlists while
        // the user agent stays at its default.
        PiaNutNativePlayerActivity player = open("url", url("/go"), "headers", Collections.singletonMap("X-Token", "t1"));
        // 66000 ms passes the 65500 ms end, so playback completes and the player finishes on its
        // own with position equal to duration.
        idle(66000);
        assertEquals(Arrays.asList("/go PiaNut IPTV t1", "/show/master.m3u8 PiaNut IPTV t1", "/show/media.m3u8 PiaNut IPTV t1"), requests);
        assertEquals("{positionMs=65500, durationMs=65500, completed=true, hasPlayed=true, fallback=false}", result(player).toString());
    }

    @Test
    public void refusesInvalidRequestsAndASecondOpenAndCloses() throws Exception {
        // In order: a non-http scheme, a blank url, a header value with CR LF, a blank header
        // name, and headers given as a string rather than a map; each is refused with
        // invalid_request and starts no activity.
        Object[][] invalid = {{"url", "ftp://127.0.0.1/a"}, {"url", " "}, {"url", url("/a"), "headers", Collections.singletonMap("X", "a\r\nb")},
                {"url", url("/a"), "headers", Collections.singletonMap(" ", "b")}, {"url", url("/a"), "headers", "X: b"}};
        for (Object[] args : invalid) {
            assertNull(open(args));
            assertEquals("invalid_request", ((Map<?, ?>) reply.value).get("errorCode"));
        }
        // A second open while a player is up replies busy without starting another; reply is then
        // set back so result reads the first open's reply.
        PiaNutNativePlayerActivity player = open("url", url("/master.m3u8"));
        Reply first = reply;
        assertNull(open("url", url("/master.m3u8")));
        assertEquals("busy", ((Map<?, ?>) reply.value).get("errorCode"));
        reply = first;
        // close replies null at once; the first player then finishes unplayed at position 0, with
        // the full 65500 ms duration already known.
        assertNull(Reply.call(main.messenger, "pianut/native_player", "close", null).value);
        assertEquals("{positionMs=0, durationMs=65500, completed=false, hasPlayed=false, fallback=false}", result(player).toString());
        // Closed before the player was created: it returns at once.
        reply = new Reply();
        main.messenger.invokeMethod("pianut/native_player", "open", Collections.singletonMap("url", url("/master.m3u8")), reply);
        Reply.call(main.messenger, "pianut/native_player", "close", null);
        player = Robolectric.buildActivity(PiaNutNativePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNull(player.player);
        assertEquals(Boolean.FALSE, result(player).get("hasPlayed"));
    }

    @Test
    public void aResultWithoutDataIsInterrupted() throws Exception {
        open("url", url("/master.m3u8"));
        // Delivered straight to main with request code 7194, result code 0 and no data intent,
        // which answers the pending open with interrupted.
        main.onActivityResult(7194, 0, null);
        assertEquals("interrupted", ((Map<?, ?>) reply.await().value).get("errorCode"));
        // A new open then starts a player rather than replying busy, so the interrupted open no
        // longer counts as active.
        assertNotNull(open("url", url("/master.m3u8")));
    }

    @Test
    public void choosesTracksAndShowsCuesInTheStyleAsked() throws Exception {
        // Black text, black background, no shadow and size 30 set the subtitle style checked
        // below.
        PiaNutNativePlayerActivity player = open("url", url("/master.m3u8"), "subtitleColor", "black",
                "subtitleBackground", "black", "subtitleShadow", false, "subtitleSize", 30.0);
        assertEquals("Main · en", checked(player, "Audio"));
        // Item 2 selects the second audio rendition, seen in group 0's selection flags {false,
        // true}; item 0 makes "Main · en" checked again.
        pick(player, "Audio", 2);
        assertEquals("Türkçe · tr", checked(player, "Audio"));
        assertArrayEquals(new boolean[]{false, true}, ((TrackGroupInfo) player.player.getCurrentTracks().groups.get(0)).trackSelected);
        pick(player, "Audio", 0);
        assertEquals("Main · en", checked(player, "Audio"));
        assertEquals("English · en", checked(player, "Subtitles"));
        SubtitleCueBuilder cue = new SubtitleCueBuilder();
        cue.text = " Hello\n  world ";
        // Two cues with the same padded text are queued on the player's listeners; flushEvents
        // delivers them now.
        player.player.listeners.queueEvent(27, new ChannelHandler(11, new CaptionGroup(Arrays.asList(cue.build(), cue.build()), 0)));
        player.player.listeners.flushEvents();
        SubtitleView view = player.playerView.getSubtitleView();
        assertEquals(1, view.cues.size());
        // The cues merge into one: line breaks and surrounding spaces collapse to single spaces
        // and the two texts are joined, giving "Hello world Hello world".
        assertEquals("Hello world Hello world", view.cues.get(0).text);
        // "black" becomes opaque 0xff000000 for both text and background, and no shadow gives edge
        // type 0.
        assertEquals(Arrays.asList(0xff000000, 0xff000000, 0), Arrays.asList(view.style.foregroundColor, view.style.backgroundColor, view.style.edgeType));
        // Unit 1 is density-independent pixels, so the size is 30 dp converted for this display.
        assertEquals(TypedValue.applyDimension(1, 30, player.getResources().getDisplayMetrics()), view.defaultTextSize, 0.01);
        // Item 1 is Off; switching subtitles off also clears the cues already shown.
        pick(player, "Subtitles", 1);
        assertEquals("Off", checked(player, "Subtitles"));
        assertTrue(view.cues.isEmpty());
    }

    @Test
    public void fitsThePictureAsChosen() throws Exception {
        PiaNutNativePlayerActivity player = open("url", url("/master.m3u8"), "fit", "cover");
        AspectRatioFrameLayout frame = player.playerView.findViewById(R.id.exo_content_frame);
        assertEquals("Cover", checked(player, "Fit"));
        // "cover" maps to resize mode 4, zoom, at the stream's 1280/720 ratio.
        assertEquals(4, frame.resizeMode);
        assertEquals(1280f / 720f, frame.aspectRatio, 1e-4);
        // Item 4 switches to mode 0, fit, with a fixed 4:3 ratio; item 2 switches to mode 3, fill,
        // back at the stream's ratio.
        pick(player, "Fit", 4);
        assertEquals(0, frame.resizeMode);
        assertEquals(4f / 3f, frame.aspectRatio, 1e-4);
        pick(player, "Fit", 2);
        assertEquals(3, frame.resizeMode);
        assertEquals(1280f / 720f, frame.aspectRatio, 1e-4);
    }

    @Test
    public void theErrorDialogRetriesOrLeaves() throws Exception {
        // Way 0 retries with the positive button and then leaves with the neutral one, way 1 uses
        // the negative button, way 2 cancels the dialog; only way 0 expects fallback true.
        for (int way = 0; way < 3; way++) {
            // The lowercase user-agent header replaces the default user agent, as the logged
            // requests show.
            PiaNutNativePlayerActivity player = open("url", url("/missing"), "headers", Collections.singletonMap("user-agent", "Mine"));
            assertEquals("bad_http_status", player.errorCode);
            if (way == 0) {
                player.dialog.getButton(BUTTON_POSITIVE).performClick();
                load(player);
                // A retry fetches /missing again, giving two identical requests; requests is never
                // cleared between ways, so only way 0 checks it.
                assertEquals(Arrays.asList("/missing Mine null", "/missing Mine null"), requests);
                player.dialog.getButton(BUTTON_NEUTRAL).performClick();
            } else if (way == 1) {
                player.dialog.getButton(BUTTON_NEGATIVE).performClick();
            } else {
                player.dialog.cancel();
            }
            Map<?, ?> reply = result(player);
            assertEquals(way == 0, reply.get("fallback"));
            assertEquals("bad_http_status", reply.get("errorCode"));
        }
    }

    @Test
    public void keysSeekOnDemandOnlyAndBackHidesTheControllerFirst() throws Exception {
        // Speed 1.5 preselects "1.5x"; item 5 then sets 2.0.
        PiaNutNativePlayerActivity player = open("url", url("/master.m3u8"), "playbackSpeed", 1.5);
        assertEquals("1.5x", checked(player, "Speed"));
        pick(player, "Speed", 5);
        assertEquals(2.0f, player.player.getPlaybackParameters().speed, 0);
        // 4000 ms without input hides the controller and the toolbar with it.
        idle(4000);
        assertEquals(View.GONE, player.toolbar.getVisibility());
        // Paused so that the position moves only by seeking.
        player.player.setPlayWhenReady(false);
        long at = player.player.getCurrentPosition();
        // Two right presses end 10000 ms ahead and bring the controller back; one left press with
        // the controller hidden returns to the starting position.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(at + 10000, player.player.getCurrentPosition());
        assertEquals(View.VISIBLE, player.toolbar.getVisibility());
        player.playerView.hideController();
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(at, player.player.getCurrentPosition());
        // The first back only hides the shown controller; the second finishes the player with
        // fallback false.
        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(player.playerView.controller.isShowing() || player.isFinishing());
        key(player, KeyEvent.KEYCODE_BACK);
        assertEquals(Boolean.FALSE, result(player).get("fallback"));

        // A playlist without end-list tag, opened with live true: no Speed button, and a right
        // press does not seek but shows the controller.
        player = open("url", url("/live.m3u8"), "live", true);
        assertNull(button(player, "Speed"));
        idle(4000);
        player.player.setPlayWhenReady(false);
        at = player.player.getCurrentPosition();
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(at, player.player.getCurrentPosition());
        assertTrue(player.playerView.controller.isShowing());
        // This button finishes with fallback true, and the live stream reports duration 0.
        button(player, "Player / Recording").performClick();
        assertEquals(Arrays.asList(true, 0L), Arrays.asList(result(player).get("fallback"), ((Map<?, ?>) reply.value).get("durationMs")));
    }

    @Test
    public void reportsProgressOncePlayedAndKeepsStateAcrossRecreation() throws Exception {
        // Starting at 20000 ms; pausing the activity sends exactly one event, of type background.
        PiaNutNativePlayerActivity player = open("url", url("/master.m3u8"), "positionMs", 20000);
        controller.pause();
        idle(0);
        assertEquals(Collections.singletonList(Collections.singletonMap("type", "background")), events);
        controller.resume();
        // After a second of playback the last event is progress with hasPlayed true, the 65500 ms
        // duration and a position past 20500.
        idle(1000);
        Map<?, ?> progress = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals(Arrays.asList("progress", true, 65500L), Arrays.asList(progress.get("type"), progress.get("hasPlayed"), progress.get("durationMs")));
        assertTrue((Long) progress.get("positionMs") > 20500);
        button(player, "Fullscreen").performClick();
        long at = player.player.getCurrentPosition();
        // Recreation drops fullscreen but keeps hasPlayed, the playing state and the position to
        // within 100 ms.
        player = load(controller.recreate().get());
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(player.fullscreen, player.hasPlayed, player.player.isPlaying()));
        assertEquals(at, player.player.getCurrentPosition(), 100);
        player.player.setPlayWhenReady(false);
        at = player.player.getCurrentPosition();
        // The Back button replies with the paused position and hasPlayed true.
        button(player, "Back").performClick();
        assertEquals(Arrays.asList(at, true), Arrays.asList(result(player).get("positionMs"), ((Map<?, ?>) reply.value).get("hasPlayed")));
    }
}
