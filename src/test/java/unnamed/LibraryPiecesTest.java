/*
 * Drives individual library classes directly, often by setting their fields by hand rather than
 * going through the app, each test checking one class or a few small ones. The classes covered
 * include timed-text cues, adapter position updates, cipher migration, binary metadata parsing,
 * the several ChannelHandler variants, audio focus, latches and frame callbacks, value mappers,
 * view transitions, array growth and bounded dispatch. The tests share only the application
 * Context and small builders such as node, op, bytes and app, and each trace is given in the
 * comments where its numbers are derived.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Used where a node gives no start or end of its own.
     */
    static final long U = CueParser.UNSET;
    /**
     * Base64 image data stored under id "i"; the test only checks the width of the bitmap built
     * from it.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    static CueParser.Node node(String tag, String text, long start, long end) {
        return new CueParser.Node(tag, text, start, end);
    }

    static UpdateOp op(int type, int start, int count) {
        UpdateOp op = new UpdateOp();
        op.type = type;
        op.start = start;
        op.count = count;
        return op;
    }

    @Test
    public void timedTextFindsEventsAndBuildsImageThenTextCues() {
        // Its style id maps to HiddenSpan, and "gone" must be absent from the text cue.
        CueParser.Node hidden = node("span", null, U, U).add(node(null, "gone", U, U));
        hidden.styleId = "h";
        // Runs "  hello   " and " world  " collapse to "hello world".
        CueParser.Node p = node("p", null, 1000, 3000)
                .add(node(null, "  hello   ", U, U)).add(hidden).add(node(null, " world  ", U, U));
        CueParser.Node image = node("div", null, 2000, 4000);
        CueParser.Node noImage = node("div", null, 2000, 4000);
        image.imageId = "i";
        // This image id has no data, so this div yields no cue at 2500.
        noImage.imageId = "missing";
        CueParser.Node root = node("body", null, U, U).add(p).add(image).add(noImage);
        root.region = "r";
        HashMap styles = new HashMap(), regions = new HashMap(), images = new HashMap();
        styles.put("h", new HiddenSpan());
        CueStyle region = new CueStyle();
        region.left = 0.25f;
        regions.put("r", region);
        images.put("i", PNG);
        UpdateCache subtitle = new UpdateCache(new CueParser(root), styles, regions, images);

        // Event times are 1000, 2000, 3000 and 4000; findIndex returns the first index whose time
        // is later than the argument, 2 for 2000, and -1 when none is later than 4000.
        assertEquals(4, subtitle.getSize());
        assertEquals(2000, subtitle.getEventTime(1));
        assertEquals(2, subtitle.findIndex(2000));
        assertEquals(-1, subtitle.findIndex(4000));

        // At 2500 the paragraph and the image div are active: the image cue comes first, then the
        // text, placed at the body region's left of 0.25.
        List<SubtitleCue> cues = subtitle.loadCues(2500);
        assertEquals(2, cues.size());
        assertEquals(1, cues.get(0).bitmap.getWidth());
        assertEquals("hello world", cues.get(1).text.toString());
        assertEquals(0.25f, cues.get(1).position, 0f);
    }

    @Test
    public void opHelperAppliesQueuesAndTranslatesPositions() {
        RecyclerView view = new RecyclerView(ctx);
        for (int i = 0; i < 8; i++) {
            view.holders.add(new RecyclerView.ViewHolder(i));
        }
        ViewUpdater updater = new ViewUpdater(view);
        UpdateCache helper = new UpdateCache(updater);
        ArrayList postponed = (ArrayList) helper.pendingDir;
        ArrayList queued = (ArrayList) helper.baseDir;

        // Op type 1 at 2 with count 3 moves the holder at 2 to 5; positions 2 to 4 count as
        // updated, 5 does not.
        helper.onAddOp(op(1, 2, 3));
        assertEquals(5, view.holders.get(2).position);
        assertTrue(helper.isPositionUpdated(4));
        assertFalse(helper.isPositionUpdated(5));
        // Type 3 is rejected by onAddOp.
        assertThrows(IllegalArgumentException.class, () -> helper.onAddOp(op(3, 0, 1)));

        postponed.clear();
        // With type 2 at 2 for 3 postponed, position 7 maps to 4, and 3, inside the range 2 to 4,
        // maps to -1.
        postponed.add(op(2, 2, 3));
        assertEquals(4, helper.findPositionAfter(7, 0));
        assertEquals(-1, helper.findPositionAfter(3, 0));

        postponed.set(0, op(1, 5, 3));
        // Position 10 lies after the 3 items added at 5, so it maps back to 7; after the second
        // call only one postponed op is left.
        assertEquals(7, helper.updatePendingOps(10, 1));
        postponed.add(op(8, 8, 9));
        assertEquals(7, helper.updatePendingOps(9, 2));
        assertEquals(1, postponed.size());

        queued.add(op(2, 1, 2));
        queued.add(op(4, 0, 1));
        queued.add(op(3, 0, 1));
        // Drains both queues, staging three ops and counting 2 deleted invisible items.
        helper.dispatchUpdates();
        assertEquals(3, updater.staged.size());
        assertEquals(2, view.mState.mDeletedInvisibleItemCountSincePreviousLayout);
        assertTrue(postponed.isEmpty() && queued.isEmpty());

        updater.staged.clear();
        // Of these three ops only the first two are staged, and the removal of 2 raises the
        // deleted count to 4.
        helper.dispatchSimpleOp(op(4, 3, 3));
        helper.dispatchSimpleOp(op(2, 1, 2));
        helper.dispatchSimpleOp(op(1, 0, 1));
        assertEquals(2, updater.staged.size());
        UpdateOp update = updater.staged.get(0), remove = updater.staged.get(1);
        assertEquals("3 3 1 2", update.start + " " + update.count + " " + remove.start + " " + remove.count);
        assertEquals(4, view.mState.mDeletedInvisibleItemCountSincePreviousLayout);
    }

    @Test
    public void migrationReencryptsOrKeepsTheOldCipherAndReports() throws Exception {
        SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
        Cipher unlocked = Cipher.getInstance("AES/ECB/PKCS5Padding");
        unlocked.init(Cipher.ENCRYPT_MODE, key);
        BiometricCipher old = new BiometricCipher("old", null);
        MigrationHelper helper = new MigrationHelper(BiometricCipher::new, "alias", old);
        SharedPreferences prefs = ctx.getSharedPreferences("s", 0);
        HashMap entries = new HashMap();
        entries.put("k", "v");
        Object[] outcome = new Object[1];
        // Records the handler's first argument, or "ok" when it is null.
        ResultHandler handler = (ResultHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ResultHandler.class}, (p, m, a) -> outcome[0] = a[0] == null ? "ok" : a[0]);

        // The cipher is uninitialised: the old cipher is kept, an IllegalStateException is
        // reported and nothing is written.
        new UpdateCache(helper, Cipher.getInstance("AES/ECB/PKCS5Padding"), entries, prefs, handler)
                .onMigrationAuthenticated(new Object());
        assertSame(old, helper.cipher);
        assertTrue(outcome[0] instanceof IllegalStateException);
        assertFalse(prefs.contains("k"));

        // With an initialised cipher the entry is stored Base64-encoded and the helper's cipher
        // now wraps it.
        new UpdateCache(helper, unlocked, entries, prefs, handler).onMigrationAuthenticated(new Object());
        assertEquals("ok", outcome[0]);
        assertSame(unlocked, helper.cipher.cipher);
        unlocked.init(Cipher.DECRYPT_MODE, key);
        assertEquals("v", new String(unlocked.doFinal(Base64.decode(prefs.getString("k", null), 0))));

        Exception denied = new Exception("denied");
        // An authentication failure is reported as an exception whose cause is the original.
        new UpdateCache(helper, unlocked, entries, prefs, handler).onMigrationAuthFailed(denied);
        assertSame(denied, ((Exception) outcome[0]).getCause());
    }

    /**
     * Strings become their bytes, a Long 8 big-endian bytes, a byte array itself and an Integer
     * its low byte; bytes("a", 1) gives {97, 1}.
     */
    static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            byte[] b = p instanceof String ? ((String) p).getBytes() : p instanceof Long
                    ? ByteBuffer.allocate(8).putLong((Long) p).array() : p instanceof byte[] ? (byte[]) p
                    : new byte[]{(byte) (int) (Integer) p};
            out.writeBytes(b);
        }
        return out.toByteArray();
    }

    /**
     * Six zero bytes, the code, a zero, a one-byte descriptor length, then the descriptors.
     */
    static byte[] app(int code, byte[] descriptors) {
        return bytes(new byte[6], code, 0, descriptors.length, descriptors);
    }

    @Test
    public void trackParserReadsApplicationSectionsAndEventMessages() {
        byte[] transport = bytes(2, 9, 0, 3, 0, 4, "h://", 0);
        byte[] section = bytes(116, 0, 0, new byte[9], app(1, bytes(transport, 0x15, 2, "x/")),
                app(2, transport), new byte[4]);
        // Byte 2 holds the section length counted from byte 3.
        section[2] = (byte) (section.length - 3);
        ParsedMetadata ait = new TrackParser(0).parse(null, ByteBuffer.wrap(section));
        TrackFrame app = (TrackFrame) ait.entries[0];
        assertEquals("1 h://x/ 1", ait.entries.length + " " + app.url + " " + app.controlCode);

        // Zero-terminated scheme and value, two 8-byte longs read as duration 5000 and id 7, then
        // payload bytes 9 and 8.
        byte[] emsg = bytes("urn:a", 0, "v", 0, 5000L, 7L, 9, 8);
        TextEntry event = (TextEntry) new TrackParser(1).parse(null, ByteBuffer.wrap(emsg)).entries[0];
        assertEquals("urn:a|v|5000|7", event.schemeIdUri + "|" + event.value + "|" + event.durationMs + "|" + event.id);
        assertArrayEquals(new byte[]{9, 8}, event.messageData);
    }

    @Test
    public void channelHandlerOtherKinds() throws Exception {
        List<Object> seen = new ArrayList<>();
        // A reply with handled true gives true; a missing field or a null reply gives false.
        ChannelHandler keys = new ChannelHandler(0, new ChannelHandler(0, (KeyEventHandler) seen::add));
        keys.onKeyEventReply(new JSONObject("{\"handled\":true}"));
        keys.onKeyEventReply(new JSONObject("{}"));
        keys.onKeyEventReply(null);
        assertEquals(List.of(true, false, false), seen);

        seen.clear();
        // Implements both interfaces and records the first argument of every call.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Responder.class, MethodResult.class}, (p, m, a) -> seen.add(a[0]) ? null : null);
        VideoItem item = new VideoItem();
        PlaybackFailure failure = new PlaybackFailure("io_error", "x", null);
        List items = List.of(1);
        new ChannelHandler(null, null, item, null, false).dispatchTo(listener);
        new ChannelHandler(null, item, 0L).dispatchTo(listener);
        new ChannelHandler(12, new Playback(new Playback.Info(failure))).dispatchTo(listener);
        new ChannelHandler(7, items).dispatchTo(listener);
        // Four dispatches record three values, in this order.
        assertEquals(List.of(item, failure, items), seen);

        ArrayBuilder fonts = ListFactory.builder();
        FontEntry font = new FontEntry();
        new ChannelHandler(0, fonts).accept(font);
        assertEquals(List.of(font), fonts.build());
        // Element 1 of the group carries format "b", support 1 from the array and group index 3.
        Sample track = (Sample) new ChannelHandler(0, new SelectionParameters())
                .createFormatGroup(3, new TrackSet("a", "b"), new int[]{4, 1}).get(1);
        assertEquals("b 1 3", track.format + " " + track.support + " " + track.groupIndex);

        Candidate named = new Candidate("en"), blank = new Candidate(" ");
        // With FilterConfig(0x400) a blank-named candidate maps to null; with 0 it passes
        // unchanged.
        ChannelHandler hideBlank = new ChannelHandler(0, new FilterConfig(0x400));
        assertSame(named, hideBlank.apply(named));
        assertNull(hideBlank.apply(blank));
        assertSame(blank, new ChannelHandler(0, new FilterConfig(0)).apply(blank));

        List<byte[]> got = new ArrayList<>();
        Timing timing = new Timing(new TimeSink[]{(t, r) -> got.add(Arrays.copyOfRange(r.data, r.position, r.limit))});
        byte[] sei = {5, 1, 9, 4, 2, 10, 11};
        // With 27 the sink gets only bytes 10 and 11; with 0 it gets the whole array.
        new ChannelHandler(27, timing).dispatchWithTime(0, new DataReader(sei, sei.length));
        new ChannelHandler(0, timing).dispatchWithTime(0, new DataReader(sei, sei.length));
        assertArrayEquals(new byte[]{10, 11}, got.get(0));
        assertArrayEquals(sei, got.get(1));

        ChannelHandler scale = new ChannelHandler(0, new TimeBase(90000, 100000));
        // A large input comes back as 99999 and a negative one as 0.
        assertEquals(99999, scale.scalePosition(2_000_000));
        assertEquals(0, scale.scalePosition(-5));

        Holder holder = new Holder();
        SourceDelegate delegate = new SourceDelegate() { };
        holder.delegating = (Delegating) () -> delegate;
        assertSame(delegate, new ChannelHandler(0, holder).getDelegate());
    }

    @Test
    public void audioFocusChangesSetStatesAndCommandThePlayer() {
        List<Integer> commands = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Records arg1 for messages whose what is 33 and 99 for any other, so the final
                // list shows only the first kind arrived.
                return commands.add(msg.what == 33 ? msg.arg1 : 99);
            }
        };
        AudioFocusController focus = new AudioFocusController(ctx, new PlaybackControl(handler));
        AudioFocusListener listener = focus.listener;
        // Without attributes -3 sets state 4; with attributes it sets 3; 1 sets 2; -1 sets 1 and
        // abandons focus with this listener; 7 changes nothing.
        listener.onAudioFocusChange(-3);
        assertEquals(4, focus.focusState);
        focus.audioAttributes = new Chapter(1);
        listener.onAudioFocusChange(-3);
        assertEquals(3, focus.focusState);
        listener.onAudioFocusChange(1);
        assertEquals(2, focus.focusState);
        listener.onAudioFocusChange(-1);
        assertEquals(1, focus.focusState);
        assertSame(listener, Shadows.shadowOf(focus.audioManager).getLastAbandonedAudioFocusListener());
        listener.onAudioFocusChange(7);
        assertEquals(1, focus.focusState);
        assertEquals(List.of(0, 1, -1), commands);
    }

    @Test
    public void latchVsyncAndPendingKeyEvents() {
        long[] now = {0};
        // Each clock read advances 10 ms, so timed waits expire without real sleeping.
        Latch latch = new Latch(new TimeSource() {
            public long elapsedRealtime() {
                return now[0] += 10;
            }
        });
        // Closed waits of 0 and 30 fail; open succeeds once only; once open, a wait of -1
        // succeeds.
        assertFalse(latch.awaitMillis(0));
        assertFalse(latch.awaitMillis(30));
        assertTrue(latch.open());
        assertFalse(latch.open());
        assertTrue(latch.awaitMillis(-1));

        long[] frame = new long[3];
        // Stores d and p, then c + p + d: with d 0, period 16 and the callback's 42 that is 58.
        VsyncScheduler vsync = new VsyncScheduler((d, p, c) -> frame[2] = c + (frame[1] = p) + (frame[0] = d), 16L);
        VsyncCallback callback = new VsyncCallback(vsync, 42);
        callback.doFrame(System.nanoTime() + 1_000_000_000L);
        assertArrayEquals(new long[]{0, 16, 58}, frame);
        assertSame(callback, vsync.callback);

        KeyEventHandler none = handled -> { };
        // remaining starts at 2 with two handlers given.
        assertEquals(2, new PendingKeyEvent(new KeyEventDispatcher(none, none), new KeyEvent(0, 4)).remaining);
    }

    @Test
    public void coroutineBodyRunsTheBlockOnceThenReturnsTheResumedValue() {
        // The first resume with Unit runs the block, which returns the body; a later resume
        // returns its value; null throws.
        CoroutineBody body = new CoroutineBody(null, null, c -> c);
        assertSame(body, body.invokeSuspend(kotlin.Unit.INSTANCE));
        assertEquals("later", body.invokeSuspend("later"));
        assertThrows(IllegalStateException.class, () -> body.invokeSuspend(null));
    }

    @Test
    public void valueMapperVariantsAndClipboardFormat() throws Exception {
        // Mode 2 writes an indented "key = 1, 2"; mode 4 writes two hex digits, -1 as "ff" and 10
        // as "0a"; mode 1 resolves "x/.." to the directory.
        assertEquals("  key = 1, 2", new ValueMapper(2).invoke(Map.entry(new ConfigKey("key"), new byte[]{1, 2})));
        assertEquals("ff", new ValueMapper(4).invoke((byte) -1));
        assertEquals("0a", new ValueMapper(4).invoke((byte) 10));
        File dir = ctx.getCacheDir();
        assertEquals(dir.getCanonicalPath(), ((CanonicalPath) new ValueMapper(1).invoke(new File(dir, "x/.."))).path);
        assertSame(ClipboardFormat.PLAIN_TEXT, ClipboardFormat.fromMimeType("text/plain"));
        assertThrows(NoSuchFieldException.class, () -> ClipboardFormat.fromMimeType("text/html"));
    }

    @Test
    public void viewTransitionsShowAndHideTheirViews() {
        TransitionViews views = new TransitionViews();
        views.primary = new View(ctx);
        views.footer = new View(ctx);
        views.panel = new View(ctx);
        AnimatedView scrubber = new AnimatedView(ctx);
        views.animated = scrubber;
        // Variant 0 hides primary at the end; 1 hides footer at the start, clears fadingOut and
        // starts the animator.
        new ViewTransitionListener(views, 0).onAnimationEnd(null);
        assertEquals(View.INVISIBLE, views.primary.getVisibility());
        scrubber.fadingOut = true;
        new ViewTransitionListener(views, 1).onAnimationStart(null);
        assertEquals(View.INVISIBLE, views.footer.getVisibility());
        assertFalse(scrubber.fadingOut);
        assertTrue(scrubber.animator.isStarted());

        views.panel.layout(0, 0, 100, 10);
        // Variant 4 shifts the panel by its width of 100; variant 5 hides it at the end.
        new ViewTransitionListener(views, 4).onAnimationStart(null);
        assertEquals(100f, views.panel.getTranslationX(), 0f);
        new ViewTransitionListener(views, 5).onAnimationEnd(null);
        assertEquals(View.INVISIBLE, views.panel.getVisibility());

        ResizeRunnable resize = new ResizeRunnable(null);
        resize.pending = true;
        resize.run();
        assertFalse(resize.pending);
    }

    @Test
    public void arrayUtilAndBoundedDispatcher() {
        Object message = new Object();
        GrowableList frozen = new GrowableList(new Object[6], 6), empty = new GrowableList(new Object[0], 0);
        frozen.mutable = empty.mutable = false;
        UnsafeAccess.putObject(message, 8L, frozen);
        UnsafeAccess.putObject(message, 16L, empty);
        // The immutable 6-element list is replaced by a 12-element one, returned again on the next
        // call; the empty one grows to 10.
        GrowableList grown = ArrayUtil.getOrGrow(8L, message);
        assertEquals(12, grown.elements.length);
        assertSame(grown, ArrayUtil.getOrGrow(8L, message));
        assertEquals(10, ArrayUtil.getOrGrow(16L, message).elements.length);

        BoundedDispatcher dispatcher = new BoundedDispatcher();
        List<Long> held = new ArrayList<>();
        dispatcher.lowerBound = new Bound(6);
        dispatcher.delegate = (op, provider) -> held.add(dispatcher.lowerBound.value);
        for (long bound : new long[]{5, 7, 6}) {
            // During each call the bound is the lower of the stored 6 and the provided one, so 5,
            // 6, 6 are recorded and 6 remains.
            dispatcher.applyWithBound(null, () -> new Bound(bound));
        }
        assertEquals(List.of(5L, 6L, 6L), held);
        assertEquals(6, dispatcher.lowerBound.value);
    }

    @Test
    public void valueTypesStreamsAndLoaders() throws Exception {
        PlaybackWindowSpec spec = new PlaybackWindowSpec();
        PlaybackWindow window = new PlaybackWindow(spec);
        spec.speed = 2f;
        // Windows differ while the speed differs and compare equal again once it matches.
        assertNotEquals(window, new PlaybackWindow(spec));
        spec.speed = 1f;
        assertEquals(window, new PlaybackWindow(spec));

        // Ordering follows the first argument: 1 against 3 gives -1, equal values give 0.
        assertEquals(-1, new PrioritizedItem(1, null).compareTo(new PrioritizedItem(3, null)));
        assertEquals(0, new PrioritizedItem(3, null).compareTo(new PrioritizedItem(3, null)));

        File file = new File(ctx.getCacheDir(), "a.bin");
        FileOutputStream out = new FileOutputStream(file);
        FileOutputStreamAdapter adapter = new FileOutputStreamAdapter(out);
        adapter.write(new byte[]{1, 2});
        adapter.close();
        // After the adapter's close the byte still reaches the file; a null array throws, and
        // after the stream itself closes a write throws IOException, leaving 3 bytes.
        adapter.write(3);
        assertThrows(NullPointerException.class, () -> adapter.write((byte[]) null));
        out.close();
        assertThrows(IOException.class, () -> adapter.write(new byte[]{4}, 0, 1));
        assertEquals(3, file.length());

        // Starting a loader that was never set up throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new VideoGraphLoader().start());
    }
}
