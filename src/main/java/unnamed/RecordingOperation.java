package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * One recording method of "pianut/media", run on the store's worker. The kind picks it:
 * 0 discardEmptyRecording, 1 describeRecordingFolder, 2 prepareRecording, 3 finalizeRecording,
 * 4 markWriterStopped, 5 discardPendingRecording, 6 inspectRecording, 7 resolveRecordingPlayback,
 * 8 saveRecordingProgress. Recordings are named by "id", folders by "folderUri".
 */
public final class RecordingOperation implements Operation {
    public final RecordingStore store;
    public final Arguments call;
    public final int kind;

    public RecordingOperation(RecordingStore store, Arguments call, int kind) {
        this.store = store;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public Object invoke() throws Exception {
        switch (kind) {
            case 0: {
                // Only a pending recording whose .mkv holds no cluster is dropped; the reply says
                // whether it was.
                String id = RecordingStore.requireArgument(call, "id");
                File media = store.mediaFile(id);
                File metadataFile = store.metadataFile(id);
                if (metadataFile.exists() && isSaved(store.readMetadata(id))) return false;
                if (RecordingStore.isValidMkv(media)) return false;
                store.activeIds.remove(id);
                media.delete();
                metadataFile.delete();
                return true;
            }
            case 1:
                return store.getFolderInfo(RecordingStore.requireArgument(call, "folderUri"));
            case 2: {
                // A new pending recording: its metadata is written and it is marked active before
                // the writer gets the path of its .mkv.
                String fileName = RecordingStore.requireArgument(call, "fileName");
                String id = UUID.randomUUID().toString();
                JSONObject metadata = new JSONObject();
                metadata.put("id", id);
                metadata.put("fileName", fileName);
                metadata.put("createdAt", System.currentTimeMillis());
                metadata.put("bytes", 0L);
                metadata.put("phase", "pending");
                store.writeMetadata(metadata);
                store.activeIds.add(id);
                Map entry = new LinkedHashMap(store.describeEntry(metadata));
                entry.put("path", store.mediaFile(id).getAbsolutePath());
                return entry;
            }
            case 3:
                return finalizeRecording();
            case 4:
                // The reply says whether the recording was still marked active.
                return store.activeIds.remove(RecordingStore.requireArgument(call, "id"));
            case 5: {
                // Drops a pending recording's files whatever they hold. A saved one is kept.
                String id = RecordingStore.requireArgument(call, "id");
                File metadataFile = store.metadataFile(id);
                if (metadataFile.exists() && isSaved(store.readMetadata(id))) return false;
                store.activeIds.remove(id);
                store.mediaFile(id).delete();
                metadataFile.delete();
                return true;
            }
            case 6: {
                // A saved recording counts as valid; a pending one is valid once its .mkv is.
                String id = RecordingStore.requireArgument(call, "id");
                JSONObject metadata = load(store, id);
                Map entry = new LinkedHashMap(store.describeEntry(metadata));
                entry.put("valid", isSaved(metadata) || RecordingStore.isValidMkv(store.mediaFile(id)));
                return entry;
            }
            case 7: {
                // A saved recording plays from its document URI, a pending one from its local
                // .mkv once that holds a cluster.
                String id = RecordingStore.requireArgument(call, "id");
                JSONObject metadata = load(store, id);
                if (isSaved(metadata)) {
                    String uri = metadata.optString("uri");
                    if (uri.isEmpty()) throw new PlayerException("not_found");
                    return uri;
                }
                File media = store.mediaFile(id);
                if (!RecordingStore.isValidMkv(media)) throw new PlayerException("empty_recording");
                return Uri.fromFile(media).toString();
            }
            case 8: {
                // Stores the writer's byte count (and its error code, if any) in a pending
                // recording's metadata. A saved recording is left as it is.
                String id = RecordingStore.requireArgument(call, "id");
                Object bytes = call.getArgument("bytes");
                if (!(bytes instanceof Number) || ((Number) bytes).longValue() < 0L) throw new PlayerException("invalid_arguments");
                JSONObject metadata = load(store, id);
                if (!isSaved(metadata)) {
                    metadata.put("bytes", ((Number) bytes).longValue());
                    Object errorCode = call.getArgument("errorCode");
                    if (errorCode instanceof String) metadata.put("errorCode", errorCode);
                    store.writeMetadata(metadata);
                }
                return store.describeEntry(metadata);
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    /**
     * Copies a pending recording's valid .mkv into the chosen SAF tree as a new document named by
     * its fileName, then marks it saved with the document uri and byte count and deletes the local
     * file. A failure deletes the half-written document and keeps its code as the entry's
     * errorCode; the local .mkv stays so the user can try again.
     */
    private Object finalizeRecording() throws Exception {
        String id = RecordingStore.requireArgument(call, "id");
        String folderUri = RecordingStore.requireArgument(call, "folderUri");
        JSONObject metadata = load(store, id);
        if (isSaved(metadata)) return store.describeEntry(metadata);
        File media = store.mediaFile(id);
        ContentResolver resolver = store.activity.getContentResolver();
        Uri document = null;
        JSONObject saved;
        try {
            Uri tree = store.requirePermittedTreeUri(folderUri);
            if (!RecordingStore.isValidMkv(media)) throw new PlayerException("empty_recording");
            Uri root = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
            document = DocumentsContract.createDocument(resolver, root, "video/x-matroska", metadata.getString("fileName"));
            if (document == null) throw new PlayerException("folder_unavailable");
            long bytes = 0L;
            try (InputStream input = new FileInputStream(media); OutputStream output = resolver.openOutputStream(document)) {
                if (output == null) throw new FileNotFoundException(document.toString());
                byte[] buffer = new byte[64 * 1024];
                for (int count; (count = input.read(buffer)) >= 0; ) {
                    output.write(buffer, 0, count);
                    bytes += count;
                }
            }
            saved = new JSONObject(metadata.toString());
            saved.put("phase", "saved");
            saved.put("uri", document.toString());
            saved.put("bytes", bytes);
            saved.remove("errorCode");
            store.writeMetadata(saved);
        } catch (Exception e) {
            if (document != null) {
                try {
                    DocumentsContract.deleteDocument(resolver, document);
                } catch (Exception ignored) {
                }
            }
            metadata.put("errorCode", RecordingStore.toErrorCode(e));
            try {
                store.writeMetadata(metadata);
            } catch (Exception ignored) {
            }
            throw e;
        }
        media.delete();
        store.activeIds.remove(id);
        return store.describeEntry(saved);
    }

    /** Reads a recording's metadata; a recording without a metadata file is not_found. */
    public static JSONObject load(RecordingStore store, String id) throws Exception {
        if (!store.metadataFile(id).exists()) throw new PlayerException("not_found");
        return store.readMetadata(id);
    }

    public static boolean isSaved(JSONObject metadata) {
        return Objects.equals(metadata.optString("phase"), "saved");
    }
}
