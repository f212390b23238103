/*
 * Keeps recordings as paired id.mkv media and id.json metadata files in a recordings directory
 * under the app's files directory. It registers a handler on a method channel at construction, and
 * queued operations run one at a time on a static single-thread executor that every instance
 * shares. The set of active ids is also static and shared. It checks storage-access folder URIs
 * against persisted permissions, builds ACTION_VIEW intents for external players, and maps
 * failures to short string error codes.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.AtomicFile;

import com.alnoria.iptv_player.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/** Manages recording files in app storage, their metadata and access to a SAF folder. */
public final class RecordingStore {
    public final File recordingsDir;

    public RecordingStore(MainActivity activity, final Holder binaryMessenger) {
        this.activity = activity;
        storage = new MethodChannelHolder(binaryMessenger, "pianut/media", 1);
        File dir = new File(activity.getFilesDir(), "recordings");
        // The directory is created up front so the id-based file paths below resolve under it.
        // mkdirs does nothing when the directory already exists.
        dir.mkdirs();
        recordingsDir = dir;
        // This aliases the static set, so every instance reads and writes the same active ids.
        activeIds = sharedActiveIds;

        // Registered last, after the field initializers and the assignments above have run, so a
        // call handled right away sees every field set.
        storage.setMethodHandler(new ChannelHandler(23, this));
    }

    /**
     * Checks run in order: an explicit PlayerException code wins, then SecurityException. Next the
     * whole cause chain is searched for ENOSPC, either as an errno or as a case-sensitive
     * substring of an IOException message. For example, an IOException wrapping
     * ErrnoException(ENOSPC) gives "storage_full". A plain FileNotFoundException gives
     * "folder_unavailable", and anything else gives "storage_error".
     */
    public static String toErrorCode(Exception ex) {
        if (ex instanceof PlayerException pe) return pe.code;
        if (ex instanceof SecurityException) return "permission_revoked";

        for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
            if (cause instanceof ErrnoException errnoException && errnoException.errno == OsConstants.ENOSPC) return "storage_full";
            if (cause instanceof IOException) {
                String message = cause.getMessage();
                if (message != null && StringsKt.contains(message, "ENOSPC", false)) return "storage_full";
            }
        }
        if (ex instanceof FileNotFoundException) return "folder_unavailable";
        return "storage_error";
    }

    public final void runOnWorker(final MethodCallback result, final Operation operation) {
        final var task = new WorkerRunnable(operation, this, result, 2);
        // Because the executor is static and single-threaded, operations from all instances run
        // one at a time in submission order.
        executor.execute(task);
    }

    /**
     * Files under 128 bytes are rejected. A short read of the four-byte header also fails the
     * check.
     */
    public static boolean isValidMkv(File file) throws IOException {
        if (file.length() < 128) return false;
        try (var input = new FileInputStream(file)) {
            byte[] header = new byte[4];
            // EBML header magic
            if (input.read(header) != 4 || !Arrays.equals(header, new byte[]{0x1A, 0x45, (byte) 0xDF, (byte) 0xA3})) return false;
            // Matroska Cluster element ID; the file counts as valid once one cluster is present.
            byte[] clusterId = {0x1F, 0x43, (byte) 0xB6, 0x75};
            byte[] buffer = new byte[64 * 1024];
            int matched = 0;
            for (int count; (count = input.read(buffer)) >= 0; ) for (int i = 0; i < count; i++) {
                // matched counts how many leading bytes of the cluster ID have been seen, and it
                // carries across buffer refills. For example, the bytes 1F 43 1F 43 B6 75 move it
                // 1, 2, back to 1 (the mismatch is itself 1F), then 2, 3, 4, which returns true.
                matched = buffer[i] == clusterId[matched] ? matched + 1 : buffer[i] == clusterId[0] ? 1 : 0;
                if (matched == clusterId.length) return true;
            }
            return false;
        }
    }

    /**
     * The title is cut to 512 characters, with a fixed default when it is absent. player must be
     * non-null.
     */
    public static final Intent buildPlayerIntent(Uri uri, Arguments call, String player, long position, Map headers, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        if (packageName != null) intent.setPackage(packageName);
        String title = (String) call.getArgument("title");
        intent.putExtra("title", title != null ? StringsKt.take(title, 512) : "PiaNut IPTV");
        if (player.equals("mx")) {
            // The "mx" branch requires packageName and picks the activity class by whether the
            // package ends in ".ad".
            intent.setComponent(new ComponentName(Objects.requireNonNull(packageName),
                    packageName.endsWith(".ad") ? "com.mxtech.videoplayer.ad.ActivityScreen"
                    : "com.mxtech.videoplayer.ActivityScreen"));
            // The position is clamped to int range, so 3000000000 becomes 2147483647.
            intent.putExtra("position", (int) Math.min(position, Integer.MAX_VALUE));
            intent.putExtra("return_result", true);
            intent.putExtra("secure_uri", true);
            intent.putExtra("orientation", 6);
            // MX Player expects headers as a flat array of alternating names and values.
            ArrayList<String> list = new ArrayList<>();
            // Headers are flattened in map iteration order, so {A=1, B=2} becomes [A, 1, B, 2].
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                list.addAll(CollectionsKt.listOf(new String[]{(String) entry.getKey(), (String) entry.getValue()}));
            }
            intent.putExtra("headers", list.toArray(new String[0]));
            return intent;
        }
        intent.putExtra("position", position);
        // from_start is true only when the position is exactly 0.
        intent.putExtra("from_start", position == 0L);
        return intent;
    }

    /**
     * Returns null for a null bundle, a missing key, a non-numeric value or a negative value. An
     * Integer 5 comes back as 5L.
     */
    public static final Long readNonNegativeLong(String key, Bundle bundle) {
        Object value = bundle != null ? bundle.get(key) : null;
        if (value instanceof Number number) {
            long longValue = number.longValue();
            if (longValue >= 0L) return longValue;
        }
        return null;
    }

    public static String requireArgument(Arguments call, String key) throws PlayerException {
        String value = (String) call.getArgument(key);
        // A value that is only whitespace, such as "  ", counts as missing.
        if (value != null && !StringsKt.isBlank(value)) return value;
        throw new PlayerException("invalid_arguments");
    }

    /**
     * The tree URI must pass the permission check before its root document is queried for display
     * name and flags. A folder without FLAG_DIR_SUPPORTS_CREATE fails as not writable. A null
     * cursor or an empty result leaves name null, which gives "folder_unavailable". The returned
     * map echoes the caller's original URI string.
     */
    public final Map getFolderInfo(String uri) throws PlayerException {
        Uri root = requirePermittedTreeUri(uri);
        Uri rootDocument = DocumentsContract.buildDocumentUriUsingTree(root, DocumentsContract.getTreeDocumentId(root));
        String name = null;
        try (Cursor cursor = activity.getContentResolver().query(rootDocument, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_FLAGS}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                long flags = cursor.getLong(1);
                if ((flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) == 0) throw new PlayerException("folder_not_writable");
            }
        }
        if (name == null) throw new PlayerException("folder_unavailable");
        return MapsKt.mapOf(new Pair("uri", uri), new Pair("label", name));
    }

    public final Uri requirePermittedTreeUri(String value) throws PlayerException {
        Uri uri = Uri.parse(value);
        // Only content-scheme tree URIs are accepted.
        if (!"content".equals(uri.getScheme()) || !DocumentsContract.isTreeUri(uri)) throw new PlayerException("folder_unavailable");
        List<UriPermission> permissions = activity.getContentResolver().getPersistedUriPermissions();
        for (var permission : permissions) {
            // A match needs a persisted grant for exactly this URI with both read and write
            // access, otherwise "permission_revoked" is thrown.
            if (Objects.equals(permission.getUri(), uri) && permission.isReadPermission() && permission.isWritePermission()) return uri;
        }
        throw new PlayerException("permission_revoked");
    }

    public final File metadataFile(String id) throws PlayerException {
        validateId(id);
        return new File(recordingsDir, id + ".json");
    }

    public final File mediaFile(String id) throws PlayerException {
        validateId(id);
        return new File(recordingsDir, id + ".mkv");
    }

    public static void validateId(String id) throws PlayerException {
        // Accepts exactly 36 characters from lowercase hex digits and hyphens. Slashes, dots and
        // uppercase letters are rejected, which keeps the derived file names inside recordingsDir.
        if (!Pattern.compile("[a-f0-9-]{36}").matcher(id).matches()) throw new PlayerException("invalid_arguments");
    }

    public final JSONObject readMetadata(String id) throws IOException, JSONException, PlayerException {
        // The whole file is read as UTF-8 text and parsed in one step, so a missing or malformed
        // file surfaces as an exception.
        try (var reader = new BufferedReader(new InputStreamReader(new AtomicFile(metadataFile(id)).openRead(), Charsets.UTF_8), 8192)) {
            return new JSONObject(TextStreamsKt.readText(reader));
        }
    }

    public final void writeMetadata(JSONObject metadata) throws IOException, JSONException, PlayerException {
        // The target file comes from the metadata's own id, so an invalid id throws before
        // anything is written.
        var file = new AtomicFile(metadataFile(metadata.getString("id")));
        var output = file.startWrite();
        try {
            output.write(metadata.toString().getBytes(Charsets.UTF_8));
            file.finishWrite(output);
        } catch (Exception ex) {
            // failWrite discards the partial output so the previously committed file is kept, and
            // the original exception is then rethrown.
            file.failWrite(output);
            throw ex;
        }
    }

    public final Map describeEntry(JSONObject metadata) throws JSONException, PlayerException {
        String id = metadata.getString("id");
        // A missing phase reads as "" and so counts as pending.
        boolean pending = !Objects.equals(metadata.optString("phase"), "saved");
        String uri = metadata.optString("uri");
        String errorCode = metadata.optString("errorCode");
        // While pending, bytes is the live length of the media file; once saved it is the stored
        // count, defaulting to 0. Empty uri and errorCode strings are reported as null. getString
        // and getLong throw JSONException when id, fileName or createdAt are missing.
        return MapsKt.mapOf(new Pair("id", id), new Pair("fileName", metadata.getString("fileName")), new Pair("createdAt", metadata.getLong("createdAt")),
                new Pair("bytes", pending ? mediaFile(id).length() : metadata.optLong("bytes")), new Pair("pending", pending),
                new Pair("active", activeIds.contains(id)), new Pair("uri", uri.isEmpty() ? null : uri), new Pair("errorCode", errorCode.isEmpty() ? null : errorCode));
    }

    public final MethodChannelHolder storage;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the static worker, so all instances share one thread.
     */
    public final ExecutorService executor = worker;
    public final Activity activity;
    public final ConcurrentHashMap.KeySetView<String, Boolean> activeIds;
    public MethodCallback listener;
    public MethodCallback pendingResult;
    public String pendingId;
    public boolean waitingForResult;
    /**
     * A concurrent key set, so ids can be added and removed from different threads without extra
     * locking.
     */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> sharedActiveIds = ConcurrentHashMap.newKeySet();
    public static final ExecutorService worker = Executors.newSingleThreadExecutor();
}
