package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 1 lists every recording that has a metadata file in recordingsDir, described by
 * describeEntry, newest first.
 */
public final class RecordingListOperation implements Operation {
    public final int kind;
    public final RecordingStore store;

    public RecordingListOperation(int kind, RecordingStore store) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public Object invoke() throws Exception {
        switch (kind) {
            case 1: {
                List<Map> entries = new ArrayList<>();
                File[] files = store.recordingsDir.listFiles();
                if (files == null) return entries;
                for (File file : files) {
                    String name = file.getName();
                    if (!name.endsWith(".json")) continue;
                    String id = name.substring(0, name.length() - ".json".length());
                    try {
                        RecordingStore.validateId(id);
                        entries.add(store.describeEntry(store.readMetadata(id)));
                    } catch (PlayerException | JSONException e) {
                        // A file with a foreign name or unreadable content is not a recording;
                        // it is left out instead of failing the whole list.
                    }
                }
                entries.sort((a, b) -> Long.compare((Long) b.get("createdAt"), (Long) a.get("createdAt")));
                return entries;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
