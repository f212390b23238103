package unnamed;

import android.net.Uri;

/**
 * Kind 0 answers chooseRecordingFolder once the picked tree's grant is persisted: the folder's
 * uri and label from getFolderInfo, which also checks the grant and that the folder is writable.
 */
public final class UriPermissionTask implements Operation {
    public final int kind;
    public final RecordingStore store;
    public final Uri uri;

    public UriPermissionTask(int kind, RecordingStore store, Uri uri) {
        this.kind = kind;
        this.store = store;
        this.uri = uri;
    }

    @Override
    public Object invoke() throws Exception {
        switch (kind) {
            case 0:
                return store.getFolderInfo(uri.toString());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
