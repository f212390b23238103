package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Kind 3 opens a saved recording's document in a viewer app. Its metadata is read on the worker,
 * the activity is started on the main handler, and the task replies itself: true once a viewer
 * was started, else an error code.
 */
public final class OpenRecordingTask implements Runnable {
    public final RecordingStore store;
    public final Arguments call;
    public final MethodCallback result;
    public final int kind;

    public OpenRecordingTask(RecordingStore store, Arguments call, MethodCallback result, int kind) {
        this.store = store;
        this.call = call;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                try {
                    String id = RecordingStore.requireArgument(call, "id");
                    JSONObject metadata = RecordingOperation.load(store, id);
                    String uri = metadata.optString("uri");
                    // Only a saved recording has a document another app may read; a pending one
                    // lives in app storage.
                    if (!RecordingOperation.isSaved(metadata) || uri.isEmpty()) throw new PlayerException("not_saved");
                    store.mainHandler.post(() -> open(Uri.parse(uri)));
                } catch (Exception e) {
                    reply(RecordingStore.toErrorCode(e));
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    private void open(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            store.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            result.error("no_viewer", "no_viewer", null);
            return;
        } catch (Exception e) {
            String code = RecordingStore.toErrorCode(e);
            result.error(code, code, null);
            return;
        }
        result.success(true);
    }

    private void reply(String code) {
        store.mainHandler.post(() -> result.error(code, code, null));
    }
}
