/*
 * Exercises the "pianut/media" channel against FileDocumentsProvider, whose root holds the
 * Recordings folder that the tree URI names. A recording is prepared, the test writes its file at
 * the returned path, progress and writer stop are reported, and finalize copies it into the
 * folder; inspect, list, playback and discard calls check each stage. Failures come back as the
 * error codes RecordingStore.toErrorCode gives. Picker and external-player calls reply only after
 * a result is delivered back to the activity.
 */
package com.alnoria.iptv_player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FileDocumentsProvider;
import unnamed.RecordingStore;

/** "pianut/media" as the Dart side calls it, with a file-backed documents provider as the SAF host. */
@RunWith(RobolectricTestRunner.class)
public class RecordingChannelTest {
    /**
     * Head bytes that record copies to the start of a file; the valid and invalid cases below
     * differ in how many of them are present and in file length.
     */
    static final byte[] MKV = {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, 0, 0, 0x1F, 0x43, (byte) 0xB6, 0x75};
    /**
     * Tree URI for document Recordings under the provider's authority; its string form is what the
     * channel takes as folderUri.
     */
    final Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "Recordings");
    final String folder = tree.toString();
    FileDocumentsProvider documents;
    MainActivity activity;
    ContentResolver resolver;

    @Before
    public void start() {
        // The provider is created under the authority the tree URI names, and Recordings is made
        // under its root before any call.
        documents = Robolectric.buildContentProvider(FileDocumentsProvider.class).create("test.documents").get();
        new File(documents.root, "Recordings").mkdir();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        resolver = activity.getContentResolver();
    }

    static Map<Object, Object> map(Object... keysAndValues) {
        Map<Object, Object> map = new HashMap<>();
        // Keys and values come in pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    Reply call(String method, Object... keysAndValues) {
        return Reply.call(activity.messenger, "pianut/media", method, map(keysAndValues));
    }

    /**
     * Unlike call, returns the pending reply at once, for methods that answer only after an
     * activity result.
     */
    Reply start(String method, Object... keysAndValues) {
        Reply reply = new Reply();
        activity.messenger.invokeMethod("pianut/media", method, map(keysAndValues), reply);
        return reply;
    }

    /** Prepares a recording and lets its writer put size bytes starting with head into the .mkv. */
    String record(int size, byte... head) throws IOException {
        // prepareRecording returns the path to write and the recording id; bytes past head stay
        // zero, so record(10) writes ten zero bytes, and a head longer than size throws.
        Map prepared = (Map) call("prepareRecording", "fileName", "a.mkv").value;
        byte[] bytes = new byte[size];
        System.arraycopy(head, 0, bytes, 0, head.length);
        try (FileOutputStream out = new FileOutputStream((String) prepared.get("path"))) {
            out.write(bytes);
        }
        return (String) prepared.get("id");
    }

    Map inspect(String id) {
        return (Map) call("inspectRecording", "id", id).value;
    }

    @Test
    public void recordsIntoTheChosenFolder() throws Exception {
        // The picker reply waits for the activity result; RESULT_OK with the tree and read and
        // write grants answers with the folder's uri and label.
        Reply picker = start("chooseRecordingFolder");
        Intent data = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertEquals(map("uri", folder, "label", "Recordings"), picker.await().value);

        String id = record(200, MKV);
        // listRecordings then holds exactly this saved entry, no longer pending, with the 200
        // bytes written and no error code.
        Map saved = (Map) call("finalizeRecording", "id", id, "folderUri", folder).value;
        assertEquals(List.of(saved), call("listRecordings").value);
        assertEquals(false, saved.get("pending"));
        assertEquals(200L, saved.get("bytes"));
        assertNull(saved.get("errorCode"));
    }

    @Test
    public void refusesBadIdsAndArguments() {
        // An id with path segments is refused as invalid_arguments, while a well-formed unknown
        // UUID gets not_found; a missing id, a blank fileName and negative bytes are invalid too.
        assertEquals("invalid_arguments", call("inspectRecording", "id", "../shared_prefs/settings").error);
        assertEquals("invalid_arguments", call("inspectRecording").error);
        assertEquals("invalid_arguments", call("prepareRecording", "fileName", " ").error);
        assertEquals("not_found", call("inspectRecording", "id", UUID.randomUUID().toString()).error);
        assertEquals("invalid_arguments", call("saveRecordingProgress", "id", UUID.randomUUID().toString(), "bytes", -1).error);
    }

    @Test
    public void keepsAnInvalidMkvOutOfTheFolder() throws Exception {
        // Flags 3 are read plus write, giving finalize its folder grant.
        resolver.takePersistableUriPermission(tree, 3);
        // 100 bytes with the full head is not valid, and 200 bytes with only the first four head
        // bytes fails finalize with empty_recording.
        String small = record(100, MKV);
        String noCluster = record(200, Arrays.copyOf(MKV, 4));
        assertEquals(false, inspect(small).get("valid"));
        assertEquals("empty_recording", call("finalizeRecording", "id", noCluster, "folderUri", folder).error);
        // The failure is stored on the recording and blocks playback; discardEmptyRecording then
        // removes it, and the folder stays empty, so finalize left no partial file.
        assertEquals("empty_recording", inspect(noCluster).get("errorCode"));
        assertEquals("empty_recording", call("resolveRecordingPlayback", "id", noCluster).error);
        assertEquals(true, call("discardEmptyRecording", "id", noCluster).value);
        assertEquals("not_found", call("inspectRecording", "id", noCluster).error);
        assertEquals(0, new File(documents.root, "Recordings").list().length);
    }

    @Test
    public void followsARecordingFromWriterToViewer() throws Exception {
        resolver.takePersistableUriPermission(tree, 3);
        String id = record(200, MKV);
        // Progress reports 200 bytes, the file's size, although 150 was sent, and keeps the
        // writer's error code; the recording stays active until markWriterStopped.
        Map progress = (Map) call("saveRecordingProgress", "id", id, "bytes", 150, "errorCode", "writer_failed").value;
        assertEquals(map("bytes", 200L, "active", true, "errorCode", "writer_failed"), map("bytes", progress.get("bytes"), "active", progress.get("active"), "errorCode", progress.get("errorCode")));
        assertEquals(true, call("markWriterStopped", "id", id).value);
        assertEquals(false, inspect(id).get("active"));
        // Until finalized, playback resolves to the local file and openRecording refuses with
        // not_saved.
        assertTrue(((String) call("resolveRecordingPlayback", "id", id).value).startsWith("file:"));
        assertEquals("not_saved", call("openRecording", "id", id).error);

        // After finalize, playback resolves to the folder document's uri, and openRecording starts
        // a viewer for that uri.
        String uri = (String) ((Map) call("finalizeRecording", "id", id, "folderUri", folder).value).get("uri");
        assertEquals(uri, call("resolveRecordingPlayback", "id", id).value);
        assertEquals(true, call("openRecording", "id", id).value);
        assertEquals(Uri.parse(uri), shadowOf(activity).getNextStartedActivity().getData());
        // A saved recording is not discarded as pending, while a still-pending one is, leaving one
        // listed recording.
        assertEquals(false, call("discardPendingRecording", "id", id).value);
        String other = record(10);
        assertEquals(true, call("discardPendingRecording", "id", other).value);
        assertEquals(1, ((List) call("listRecordings").value).size());
        // checkActivities(true) makes a start with no matching activity fail, which openRecording
        // reports as no_viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("no_viewer", call("openRecording", "id", id).error);
    }

    @Test
    public void reportsALostGrantOrFolder() throws Exception {
        resolver.takePersistableUriPermission(tree, 3);
        assertEquals("Recordings", ((Map) call("describeRecordingFolder", "folderUri", folder).value).get("label"));
        // Releasing the grant turns both describe and finalize into permission_revoked; a plain
        // file URI gives folder_unavailable.
        resolver.releasePersistableUriPermission(tree, 3);
        assertEquals("permission_revoked", call("describeRecordingFolder", "folderUri", folder).error);
        assertEquals("permission_revoked", call("finalizeRecording", "id", record(200, MKV), "folderUri", folder).error);
        assertEquals("folder_unavailable", call("describeRecordingFolder", "folderUri", "file:///sdcard/Movies").error);
    }

    @Test
    public void mapsAFullDiskToStorageFull() throws Exception {
        resolver.takePersistableUriPermission(tree, 3);
        String id = record(200, MKV);
        // The stream finalize opens for Recordings/a.mkv fails on its first write with ENOSPC
        // wrapped in an IOException.
        shadowOf(resolver).registerOutputStream(DocumentsContract.buildDocumentUriUsingTree(tree, "Recordings/a.mkv"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException(new ErrnoException("write", OsConstants.ENOSPC));
            }
        });
        // That maps to storage_full, which is stored on the recording, and no file is left in the
        // folder.
        assertEquals("storage_full", call("finalizeRecording", "id", id, "folderUri", folder).error);
        assertEquals("storage_full", inspect(id).get("errorCode"));
        assertFalse(new File(documents.root, "Recordings/a.mkv").exists());
        // toErrorCode, which also supplies WorkerRunnable's error replies, maps a
        // FileNotFoundException by message: ENOSPC gives storage_full, anything else
        // folder_unavailable; SecurityException gives permission_revoked and other IOExceptions
        // storage_error.
        assertEquals("storage_full", RecordingStore.toErrorCode(new FileNotFoundException("open failed: ENOSPC (No space left on device)")));
        assertEquals("folder_unavailable", RecordingStore.toErrorCode(new FileNotFoundException("gone")));
        assertEquals("permission_revoked", RecordingStore.toErrorCode(new SecurityException()));
        assertEquals("storage_error", RecordingStore.toErrorCode(new IOException("I/O error")));
    }

    @Test
    public void opensOnePickerAtATime() {
        // The picker is an open-document-tree intent carrying initialUri as a parsed
        // EXTRA_INITIAL_URI; a second request while it is open replies busy.
        Reply first = start("chooseRecordingFolder", "initialUri", folder);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals(tree, picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        assertEquals("busy", call("chooseRecordingFolder").error);
        // Cancelling answers the first call with null and no error.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        first.await();
        assertNull(first.error);
        assertNull(first.value);
        // With no picker to resolve, each call replies no_picker; the second call not getting busy
        // shows that a failed start leaves nothing pending.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("no_picker", call("chooseRecordingFolder").error);
        assertEquals("no_picker", call("chooseRecordingFolder").error);
    }

    /**
     * launchExternal reports a refusal as a normal value, launched false plus an error code, not
     * as a channel error.
     */
    Object launched(String errorCode) {
        return map("launched", false, "errorCode", errorCode);
    }

    @Test
    public void checksExternalLaunches() {
        String url = "http://127.0.0.1/live.m3u8";
        // A non-http scheme, an unknown backend name and a header value with CR LF are
        // invalid_arguments; headers on the vlc backend are headers_unsupported; once nothing
        // resolves, system and mx report missing_player.
        assertEquals(launched("invalid_arguments"), call("launchExternal", "url", "ftp://127.0.0.1/a.ts", "backend", "system").value);
        assertEquals(launched("invalid_arguments"), call("launchExternal", "url", url, "backend", "kodi").value);
        assertEquals(launched("invalid_arguments"), call("launchExternal", "url", url, "backend", "mx", "headers", map("Referer", "a\r\nHost: b")).value);
        assertEquals(launched("headers_unsupported"), call("launchExternal", "url", url, "backend", "vlc", "headers", map("Referer", "a")).value);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(launched("missing_player"), call("launchExternal", "url", url, "backend", "system").value);
        assertEquals(launched("missing_player"), call("launchExternal", "url", url, "backend", "mx").value);
    }

    @Test
    public void launchesMxWithHeadersAndReadsItsResult() throws Exception {
        ComponentName ad = new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
        // Registers an activity in the ad package with a view filter for http video, so the mx
        // backend resolves to it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(ad);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(ad, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // 3000000000 exceeds the int range, so the position extra is clamped to Integer.MAX_VALUE;
        // headers go as a flat name, value array.
        Reply launch = start("launchExternal", "url", "http://127.0.0.1/live.m3u8", "backend", "mx", "headers", map("Referer", "a"), "positionMs", 3000000000L);
        Intent mx = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertArrayEquals(new String[]{"Referer", "a"}, mx.getStringArrayExtra("headers"));
        assertEquals(Integer.MAX_VALUE, mx.getIntExtra("position", 0));
        // Another launch while this one waits replies busy.
        assertEquals("busy", call("launchExternal", "url", "http://127.0.0.1/b", "backend", "system").error);
        // RESULT_OK with int position and duration and end_by playback_completion answers with
        // longs and completed true.
        shadowOf(activity).receiveResult(mx, Activity.RESULT_OK, new Intent().putExtra("position", 1000).putExtra("duration", 60000).putExtra("end_by", "playback_completion"));
        assertEquals(map("launched", true, "positionMs", 1000L, "durationMs", 60000L, "completed", true, "errorCode", null), launch.await().value);
    }

    @Test
    public void readsVlcResultKeys() {
        // A negative position of -5 yields from_start true in the vlc backend's intent.
        Reply launch = start("launchExternal", "url", "https://127.0.0.1/a.ts", "backend", "vlc", "positionMs", -5);
        Intent vlc = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertTrue(vlc.getBooleanExtra("from_start", false));
        // extra_position and extra_duration are read rather than position; result code 1 gives
        // external_player_failed, while 58600 of 60000 ms still counts as completed.
        Intent data = new Intent().putExtra("extra_position", 58600L).putExtra("extra_duration", 60000L).putExtra("position", 5L);
        shadowOf(activity).receiveResult(vlc, 1, data);
        assertEquals(map("launched", true, "positionMs", 58600L, "durationMs", 60000L, "completed", true, "errorCode", "external_player_failed"), launch.await().value);
        Reply again = start("launchExternal", "url", "https://127.0.0.1/a.ts", "backend", "vlc");
        vlc = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result at 50000 of 60000 ms is not completed.
        shadowOf(activity).receiveResult(vlc, Activity.RESULT_CANCELED, new Intent().putExtra("extra_position", 50000L).putExtra("extra_duration", 60000L));
        assertEquals(false, ((Map) again.await().value).get("completed"));
    }
}
