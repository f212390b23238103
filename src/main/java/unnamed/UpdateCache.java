/*
 * Bundles several unrelated roles behind five Object fields, and the constructor chosen decides
 * what each field holds. The roles are an on-disk update cache, a holder for two Flutter method
 * channels, a RecyclerView-style queue of pending update ops, a subtitle source built from a cue
 * tree, and a callback that finishes a cipher migration after biometric authentication. Every
 * method casts the fields to the types its own role stores. A method called on an instance built
 * for another role therefore throws ClassCastException, or NullPointerException where that
 * constructor left a field unset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AtomicFile;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoria.iptv_player.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Cipher;

import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCache implements Source, MigrationCallback {
    /**
     * Holds the Context, MainActivity, OpPool, CueParser or Cipher, depending on the constructor.
     */
    public final Object owner;
    /**
     * Holds the cache root File, the method channel, the op list that dispatchUpdates applies, the
     * sorted event timestamps, or the preference HashMap.
     */
    public final Object baseDir;
    /**
     * Holds the pending-download File directory, the event channel, the pending op list, the
     * read-only style map used by loadCues, or the SharedPreferences.
     */
    public final Object pendingDir;
    /**
     * Holds the verified-APK directory, the ViewUpdater, the HashMap of styles looked up by region
     * key, or the ResultHandler. It stays null in the channel constructor.
     */
    public Object verifiedDir;
    /**
     * Holds the metadata index directory, a TaskCallback, the HashMap of Base64 image strings, or
     * the MigrationHelper. It stays null in the channel constructor.
     */
    public Object indexDir;

    /**
     * Creates cache/pianut_updates with pending, verified and index subdirectories. mkdirs results
     * are ignored, so directories that already exist are fine.
     */
    public UpdateCache(Context ctx) {
        owner = ctx;
        File cacheDir = new File(ctx.getCacheDir(), "pianut_updates");
        cacheDir.mkdirs();
        baseDir = cacheDir;
        File pendingDir = new File((File) baseDir, "pending");
        pendingDir.mkdirs();
        this.pendingDir = pendingDir;
        File verifiedDir = new File((File) baseDir, "verified");
        verifiedDir.mkdirs();
        this.verifiedDir = verifiedDir;
        File indexDir = new File((File) baseDir, "index");
        indexDir.mkdirs();
        this.indexDir = indexDir;
    }

    /**
     * Moves the staged APK to verified/<version>.apk by rename, then writes the metadata to
     * index/<version>.json. When the rename fails, nothing is thrown and only a diagnostic event
     * is recorded.
     */
    public void storeUpdate(String version, File stagingFile, DownloadRequest meta)
            throws IOException {
        File verified = verifiedApkFile(version);
        if (stagingFile.renameTo(verified)) {
            UpdateCache cache = this;

            // Write metadata JSON atomically via AtomicFile
            AtomicFile atomicMeta = new AtomicFile(cache.metadataFile(version));
            FileOutputStream out = null;
            try {
                // Any failure from here on rolls back the partial write and deletes both the
                // metadata file and the renamed APK, so no APK is left without metadata. The
                // exception is then rethrown.
                out = atomicMeta.startWrite();
                String json = new JSONObject(meta.toMap()).toString();
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                out.write(bytes);
                atomicMeta.finishWrite(out);
                return;
            } catch (Exception ex) {
                if (out != null) {
                    atomicMeta.failWrite(out);
                }
                atomicMeta.delete();
                verified.delete();
                throw ex;
            }
        }
        // Reached only when the rename failed; the staging file is left where it was.
        Diagnostics.event("storage_error");
    }

    /**
     * Returns the tag of the first cached update whose metadata matches expected, after passing
     * its APK to AppUtils.verifyFile. It returns null when nothing matches or the scan is cancelled.
     * listFiles has no defined order, so when several entries match, which one wins is arbitrary.
     */
    public String findReadyUpdate(DownloadRequest expected, ProgressListener listener)
            throws DownloadException {
        // listFiles returns null when the directory is missing or cannot be read; that case is
        // treated like an empty directory.
        File[] files = ((File) indexDir).listFiles();
        if (files == null) {
            files = new File[0];
        }

        List jsonFiles = new ArrayList();
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".json")) {
                jsonFiles.add(f);
            }
        }

        for (Object entry : jsonFiles) {
            File jsonFile = (File) entry;
            // Cancellation is checked before each entry, so a scan already running verifyFile
            // finishes that entry first.
            if (listener.isCancelled()) {
                Diagnostics.event("cancelled");
                break;
            }

            String version = jsonFile.getName();
            String tag = StringsKt.removeSuffix(version, ".json");
            Exception caughtException = null;

            try {
                // readMetadata may return null. meta.getSecond then throws NullPointerException,
                // and the general catch below handles that like any other failure, deleting the
                // entry's files.
                kotlin.Pair meta = readMetadata(tag);
                Handler h = DownloadManager.handler;
                if (AppUtils.isSameRelease((DownloadRequest) meta.getSecond(), expected)) {
                    AppUtils.verifyFile((Context) owner, (File) meta.getFirst(), expected, listener);
                    return tag;
                }
            } catch (DownloadException dl) {
                if (Intrinsics.areEqual(dl.reason, "cancelled")) {
                    throw dl;
                }
                try {
                    File apk = verifiedApkFile(tag);
                    apk.delete();
                    UpdateCache cache = this;
                    AtomicFile mf = new AtomicFile(cache.metadataFile(tag));
                    mf.delete();
                } catch (Exception e2) {
                    caughtException = e2;
                }
            } catch (Exception e) {
                try {
                    File apk = verifiedApkFile(tag);
                    apk.delete();
                    UpdateCache cache = this;
                    AtomicFile mf = new AtomicFile(cache.metadataFile(tag));
                    mf.delete();
                } catch (Exception e3) {
                    caughtException = e3;
                }
            }
        }
        // Reached when no entry matched, the index is empty, or the scan was cancelled.
        return null;
    }

    /**
     * Deletes only names ending in ".download.apk" under the pending directory. Other files stay,
     * and failed deletions are ignored.
     */
    public void deletePendingDownloads() {
        File[] files = ((File) pendingDir).listFiles();
        if (files == null) {
            files = new File[0];
        }
        List downloadFiles = new ArrayList();
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".download.apk")) {
                downloadFiles.add(f);
            }
        }
        for (Object o : downloadFiles) {
            ((File) o).delete();
        }
    }

    @Override
    public void onMigrationAuthenticated(Object authData) {
        // Throws NullPointerException before any migration step when authData is null.
        Intrinsics.checkNotNull(authData);
        ResultHandler pending = (ResultHandler) this.verifiedDir;
        MigrationHelper helper = (MigrationHelper) this.indexDir;

        try {
            Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...");
            BiometricCipher newCipher = helper.keyProvider.createCipher(helper.keyAlias, (Cipher) owner);

            Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...");
            MigrationHelper.writeEntries((HashMap) this.baseDir, (SharedPreferences) pendingDir, newCipher);

            helper.cipher = newCipher;

            Log.i("FlutterSecureStorage", "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication.");
            pending.success(null);
        } catch (Exception ex) {
            Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", ex);
            pending.error(ex);
        }
    }

    @Override
    public void onMigrationAuthFailed(Exception authException) {
        Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", authException);
        ((ResultHandler) this.verifiedDir)
            .error(new Exception("Migration cancelled: Biometric authentication failed", authException));
    }

    /**
     * Returns a Pair of the verified APK File and the parsed DownloadRequest, or null when either
     * file is missing, the metadata is larger than 524288 bytes (512 KiB), or the APK fails the
     * directory check. Malformed JSON throws JSONException instead.
     */
    public kotlin.Pair readMetadata(String version) throws IOException, JSONException {
        File meta = metadataFile(version);
        if (!meta.exists() || meta.length() > 524288L) {
            Diagnostics.event("update_missing");
            return null;
        }

        AtomicFile atomicFile = new AtomicFile(meta);
        FileInputStream in = atomicFile.openRead();

        InputStreamReader converter = new InputStreamReader(in, Charsets.UTF_8);
        BufferedReader buf = new BufferedReader(converter, 8192);
        JSONObject json;
        // On a read or parse failure, closeFinally closes the reader and adds any close error to
        // the original as suppressed before rethrowing. On success the reader is closed right
        // after.
        try {
            json = new JSONObject(TextStreamsKt.readText(buf));
        } catch (Throwable closeErr) {
            CloseableKt.closeFinally(buf, closeErr);
            throw closeErr;
        }
        buf.close();

        // getJSONArray, getInt, getLong and getString throw JSONException when a key is missing or
        // has the wrong type, so all ten keys are mandatory.
        JSONArray notesArray = json.getJSONArray("releaseNotes");

        kotlin.Pair f1 = new kotlin.Pair("schemaVersion", json.getInt("schemaVersion"));
        kotlin.Pair f2 = new kotlin.Pair("packageName", json.getString("packageName"));
        kotlin.Pair f3 = new kotlin.Pair("versionCode", json.getLong("versionCode"));
        kotlin.Pair f4 = new kotlin.Pair("versionName", json.getString("versionName"));
        kotlin.Pair f5 = new kotlin.Pair("minAndroidSdk", json.getInt("minAndroidSdk"));
        kotlin.Pair f6 = new kotlin.Pair("apkUrl", json.getString("apkUrl"));
        kotlin.Pair f7 = new kotlin.Pair("sha256", json.getString("sha256"));
        kotlin.Pair f8 = new kotlin.Pair("sizeBytes", json.getLong("sizeBytes"));
        kotlin.Pair f9 = new kotlin.Pair("publishedAt", json.getString("publishedAt"));

        // Copies each note by index from 0 up to but not including the array length; an empty
        // array gives an empty list.
        IntRange range = RangesKt.until(0, notesArray.length());
        List notes = new ArrayList(notesArray.length());
        Iterator iter = range.iterator();
        while (true) {
            IntIterator rangeIter = (IntIterator) iter;
            if (!rangeIter.hasNext()) {
                break;
            }
            notes.add(notesArray.getString(rangeIter.nextInt()));
        }
        kotlin.Pair f10 = new kotlin.Pair("releaseNotes", notes);

        Map combined = MapsKt.mapOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10);
        // IoSupport.fromMap builds the request from the ten named entries, which are keyed exactly
        // as in the JSON.
        DownloadRequest result = IoSupport.fromMap(combined);

        File apk = verifiedApkFile(version);
        // The APK must be a regular file whose canonical parent is the canonical verified
        // directory. A name that resolves elsewhere, for example through a symbolic link, is
        // reported missing. getCanonicalFile may throw IOException.
        if (!apk.isFile() ||
                Intrinsics.areEqual(apk.getCanonicalFile().getParentFile(),
                        ((File) verifiedDir).getCanonicalFile()) == false) {
            Diagnostics.event("update_missing");
            return null;
        }

        return new kotlin.Pair(apk, result);
    }

    /**
     * Only builds the path after AppUtils.validateId; it neither creates nor checks the file.
     */
    public File verifiedApkFile(String version) {
        File dir = (File) verifiedDir;
        AppUtils.validateId(version);
        String fileName = version.concat(".apk");
        return new File(dir, fileName);
    }

    public File metadataFile(String version) {
        // Builds index/<version>.json the same way, after the same validateId call, without
        // creating or checking the file.
        File dir = (File) indexDir;
        AppUtils.validateId(version);
        String fileName = version.concat(".json");
        return new File(dir, fileName);
    }

    /**
     * Registers a stream handler on the event channel and a method handler on the method channel,
     * each given this instance. verifiedDir and indexDir stay null in this role.
     */
    public UpdateCache(MainActivity activity, Holder host) {
        owner = activity;
        MethodChannelHolder methodCh = new MethodChannelHolder(host, "pianut/native_player", 1);
        baseDir = methodCh;
        MethodChannelHolder eventCh = new MethodChannelHolder(host, "pianut/native_player/events", 0);
        pendingDir = eventCh;
        ((MethodChannelHolder) pendingDir).setStreamHandler(new TaskCallback(9, this));
        ((MethodChannelHolder) baseDir).setMethodHandler(new ChannelHandler(24, this));
    }

    // Builds the cues active at the given timestamp
    @Override
    public List loadCues(long pts) {
        // Requires the cue constructor. Image cues come from collectIds as Pairs: the first
        // element looks up a style in verifiedDir, and the second looks up Base64 image data in
        // indexDir. Text cues come from collectSpans and collectStyles, collected in a TreeMap, so
        // they are emitted in key order after all image cues.
        CueParser parser = (CueParser) owner;
        Map activeStyles = (Map) pendingDir;
        HashMap styleMap = (HashMap) verifiedDir;
        HashMap segmentMap = (HashMap) indexDir;

        List windowCues = new ArrayList();
        parser.collectIds(pts, parser.root, windowCues);

        TreeMap spanCues = new TreeMap();
        parser.collectSpans(pts, false, parser.root, spanCues);
        parser.collectStyles(pts, activeStyles, styleMap, parser.root, spanCues);

        List result = new ArrayList();
        Iterator wi = windowCues.iterator();
        while (wi.hasNext()) {
            Pair placement = (Pair) wi.next();
            Object pairKey = placement.first;
            Object seg = placement.second;
            String encoded = (String) segmentMap.get(seg);
            // Placements with no image string are skipped. BitmapFactory returns null for data it
            // cannot decode, and the cue then carries a null bitmap.
            if (encoded == null) continue;

            byte[] raw = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
            CueStyle defaults = (CueStyle) styleMap.get(pairKey);

            result.add(new SubtitleCue(null, null, null, bitmap, defaults.top, 0,
                    defaults.anchor, defaults.left, 0, Integer.MIN_VALUE,
                    -Float.MAX_VALUE, defaults.width, defaults.height, false,
                    -0x1000000, defaults.color, 0.0F, 0));
        }

        Iterator si = spanCues.entrySet().iterator();
        while (si.hasNext()) {
            Map.Entry spanEntry = (Map.Entry) si.next();
            CueStyle style = (CueStyle) styleMap.get(spanEntry.getKey());

            CueText cueText = (CueText) spanEntry.getValue();
            SpannableStringBuilder ssb;
            {
                CharSequence cs = cueText.text;
                ssb = (SpannableStringBuilder) cs;
            }

            // Text under HiddenSpan is removed before whitespace is normalised, so spaces left on
            // both sides of it are collapsed below.
            HiddenSpan[] hiddenSpans = ssb.getSpans(0, ssb.length(), HiddenSpan.class);
            HiddenSpan[] hsArr = hiddenSpans;
            int hi = 0;
            while (hi < hsArr.length) {
                HiddenSpan hs = hsArr[hi];
                int start = ssb.getSpanStart(hs);
                int end = ssb.getSpanEnd(hs);
                ssb.replace(start, end, "");
                hi++;
            }

            int ci = 0;
            // Collapses each run of spaces to one by deleting runLen characters starting at the
            // first space. For "a   b", ci is 1 and runEnd is 4, so runLen is 2 and delete(1, 3)
            // leaves "a b".
            while (ci < ssb.length()) {
                if (ssb.charAt(ci) == ' ') {
                    int runStart = ci + 1;
                    int runEnd = runStart;
                    while (runEnd < ssb.length() && ssb.charAt(runEnd) == ' ') {
                        runEnd++;
                    }
                    int runLen = runEnd - runStart;
                    if (runLen > 0) {
                        ssb.delete(ci, ci + runLen);
                    }
                }
                ci++;
            }

            // After collapsing, at most one leading space can remain, so a single delete is
            // enough; the same holds for each later step.
            if (ssb.length() > 0 && ssb.charAt(0) == ' ') {
                ssb.delete(0, 1);
            }

            // Removes a space that follows a line break, so each line starts without indentation.
            int li = 0;
            while (li < ssb.length() - 1) {
                if (ssb.charAt(li) == '\n' && ssb.charAt(li + 1) == ' ') {
                    ssb.delete(li + 1, li + 2);
                }
                li++;
            }

            // Strips one trailing space, then below one space before each line break and one final
            // line break.
            if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == ' ') {
                ssb.delete(ssb.length() - 1, ssb.length());
            }

            int ti = 0;
            while (ti < ssb.length() - 1) {
                if (ssb.charAt(ti) == ' ' && ssb.charAt(ti + 1) == '\n') {
                    ssb.delete(ti, ti + 1);
                }
                ti++;
            }

            if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == '\n') {
                ssb.delete(ssb.length() - 1, ssb.length());
            }

            // Position, size, alignment, text size and colour come from the style stored under the
            // span's key, and build() turns the configured text into the cue.
            float topFrac = style.top;
            int lineVal = style.line;
            cueText.top = topFrac;
            cueText.line = lineVal;
            cueText.anchor = style.anchor;
            cueText.left = style.left;
            cueText.width = style.width;
            float textSize = style.textSize;
            int align = style.align;
            cueText.textSize = textSize;
            cueText.align = align;
            cueText.color = style.color;
            result.add(cueText.build());
        }

        return result;
    }

    /**
     * Appends the op to the pending list and applies it to the updater at once. Types 1, 4 and 8
     * go to onAdd, onUpdate and onRemove with start and count. Type 2 offsets RecyclerView
     * position records with the last argument false. Any other type is reported through
     * Checks.failWith, but it stays in the pending list.
     */
    public void onAddOp(UpdateOp op) {
        ViewUpdater updater = (ViewUpdater) verifiedDir;
        ((ArrayList) pendingDir).add(op);
        int kind = op.type;
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 4) {
                    if (kind != 8) {
                        Checks.failWith(op, "Unknown update op type for ");
                        return;
                    }
                    updater.onRemove(op.start, op.count);
                    return;
                }
                updater.onUpdate(op.start, op.count);
                return;
            }
            RecyclerView rv = updater.view;
            int s = op.start;
            int c = op.count;
            rv.offsetPositionRecordsForRemove(s, c, false);
            rv.mItemsAddedOrRemoved = true;
            return;
        }
        updater.onAdd(op.start, op.count);
    }

    /**
     * Stages every pending op, then returns them to the pool. Next, it stages and applies each op
     * in the baseDir list and returns those too. Unknown types in the second list are skipped
     * without staging. Unlike onAddOp, type 2 passes true to offsetPositionRecordsForRemove and
     * adds count to the deleted-invisible counter.
     */
    public void dispatchUpdates() {
        ViewUpdater updater = (ViewUpdater) verifiedDir;
        ArrayList pending = (ArrayList) pendingDir;
        int i = 0;
        // The size is read once, so only ops present when the loop starts are visited.
        int size = pending.size();
        while (i < size) {
            ((ViewUpdater) verifiedDir).stage((UpdateOp) pending.get(i));
            i++;
        }
        flushList(pending);

        ArrayList ops = (ArrayList) baseDir;
        i = 0;
        size = ops.size();
        while (i < size) {
            UpdateOp op = (UpdateOp) ops.get(i);
            int kind = op.type;
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 4) {
                        if (kind != 8) {
                            i++;
                        } else {
                            updater.stage(op);
                            updater.onRemove(op.start, op.count);
                            i++;
                        }
                    } else {
                        updater.stage(op);
                        updater.onUpdate(op.start, op.count);
                        i++;
                    }
                } else {
                    updater.stage(op);
                    RecyclerView rv = updater.view;
                    int s = op.start;
                    int c = op.count;
                    rv.offsetPositionRecordsForRemove(s, c, true);
                    rv.mItemsAddedOrRemoved = true;
                    rv.mState.mDeletedInvisibleItemCountSincePreviousLayout += c;
                    i++;
                }
            } else {
                updater.stage(op);
                updater.onAdd(op.start, op.count);
                i++;
            }
        }

        flushList(ops);
    }

    /**
     * Walks pending ops from newest to oldest. pos is translated back through each op. Ops lying
     * beyond pos are shifted by one: up for dir 1, down for dir 2. For type 8, start and count are
     * two positions, and lo and end are the smaller and larger of them. For a type 1 op with start
     * 2 and count 3, pos 7 becomes 4. A type 2 op would make it 10 instead.
     */
    public int updatePendingOps(int pos, int dir) {
        OpPool pool = (OpPool) owner;
        ArrayList ops = (ArrayList) pendingDir;
        for (int i = ops.size() - 1; i >= 0; i--) {
            UpdateOp op = (UpdateOp) ops.get(i);
            int kind = op.type;
            int start = op.start;
            if (kind == 8) {
                int end;
                int lo;
                if (start < op.count) {
                    lo = start;
                    end = op.count;
                } else {
                    end = start;
                    lo = op.count;
                }
                // pos lies outside the op's two positions; the op is shifted only when pos is
                // below it.
                if (pos < lo || pos > end) {
                    if (pos < start) {
                        if (dir == 1) {
                            op.start = start + 1;
                            op.count = op.count + 1;
                        } else if (dir == 2) {
                            op.start = start - 1;
                            op.count = op.count - 1;
                        }
                    }
                } else if (lo == start) {
                    if (dir == 1) {
                        op.count = op.count + 1;
                    } else if (dir == 2) {
                        op.count = op.count - 1;
                    }
                    pos++;
                } else {
                    if (dir == 1) {
                        op.start = start + 1;
                    } else if (dir == 2) {
                        op.start = start - 1;
                    }
                    pos--;
                }
            } else if (start <= pos) {
                if (kind == 1) {
                    pos -= op.count;
                } else if (kind == 2) {
                    pos += op.count;
                }
            } else if (dir == 1) {
                op.start = start + 1;
            } else if (dir == 2) {
                op.start = start - 1;
            }
        }

        // Second pass drops ops the shifting has emptied and returns them to the pool: other types
        // with count at most 0, and type 8 ops whose two positions now coincide or whose count
        // went negative. Iterating backwards keeps removals from skipping entries.
        for (int i = ops.size() - 1; i >= 0; i--) {
            UpdateOp op = (UpdateOp) ops.get(i);
            int kind = op.type;
            int count = op.count;
            if (kind == 8) {
                if (count == op.start || count < 0) {
                    ops.remove(i);
                    pool.release(op);
                }
            } else if (count <= 0) {
                ops.remove(i);
                pool.release(op);
            }
        }

        return pos;
    }

    /**
     * Translates itemIndex forward through pending ops from startFrom onward and returns -1 when a
     * type 2 op covers it. With a type 2 op of start 3 and count 2, index 4 gives -1 and index 6
     * gives 4. A type 1 op of start 3 and count 2 turns 4 into 6.
     */
    public int findPositionAfter(int itemIndex, int startFrom) {
        ArrayList pendingList = (ArrayList) pendingDir;
        int processedIdx = itemIndex;
        int opIdx = startFrom;
        int opCount = pendingList.size();
        while (opIdx < opCount) {
            UpdateOp curOp = (UpdateOp) pendingList.get(opIdx);
            int opStart = curOp.start;
            int opType = curOp.type;
            // A type 8 op sends its start position to its count position. Any other index first
            // drops by one if it lies after start, then rises by one if it is at or after count.
            if (opType == 8) {
                if (opStart == processedIdx) {
                    processedIdx = curOp.count;
                } else {
                    if (opStart < processedIdx) {
                        processedIdx--;
                    }
                    if (curOp.count <= processedIdx) {
                        processedIdx++;
                    }
                }
            } else if (opStart <= processedIdx) {
                if (opType == 2) {
                    if (processedIdx < curOp.count + opStart) {
                        return -1;
                    }
                    processedIdx -= curOp.count;
                } else if (opType == 1) {
                    processedIdx += curOp.count;
                }
            }
            opIdx++;
        }
        return processedIdx;
    }

    @Override
    public int findIndex(long timeUs) {
        // Binary search over the sorted event timestamps
        int idx = IntervalUtils.search((long[]) baseDir, timeUs, false);
        // A search result at the array end maps to -1; any other result is returned as an index
        // into the timestamps.
        return idx < ((long[]) baseDir).length ? idx : -1;
    }

    @Override
    public long getEventTime(int index) {
        // No bounds check beyond the array's own; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return ((long[]) baseDir)[index];
    }

    @Override
    public int getSize() {
        return ((long[]) baseDir).length;
    }

    /**
     * Traces each destination of pending type 8 ops, and each position added by type 1 ops,
     * through the ops after it. Returns true when any of them lands on pos. The work grows with
     * the number of ops times the items they add.
     */
    public boolean isPositionUpdated(int pos) {
        // Check if 'pos' is a destination of any pending op
        ArrayList pendingOps = (ArrayList) pendingDir;
        int opCount = pendingOps.size();
        int opIdx = 0;
        while (opIdx < opCount) {
            UpdateOp curOp = (UpdateOp) pendingOps.get(opIdx);
            int opType = curOp.type;
            if (opType == 8) {
                if (findPositionAfter(curOp.count, opIdx + 1) == pos) {
                    return true;
                }
            } else if (opType == 1) {
                int opEnd = curOp.count + curOp.start;
                int k = curOp.start;
                while (k < opEnd) {
                    if (findPositionAfter(k, opIdx + 1) == pos) {
                        return true;
                    }
                    k++;
                }
            }
            opIdx++;
        }
        return false;
    }

    /**
     * Splits a type 2 or type 4 op into batches whose translated targets are contiguous and
     * dispatches each batch. For example, an update at 10 with count 3 whose targets translate to
     * 10, 11 and 15 dispatches (10, 2) at position 10, then (15, 1) at position 12. Every
     * updatePendingOps call also shifts the pending ops.
     */
    public void dispatchSimpleOp(UpdateOp op) {
        OpPool pool = (OpPool) owner;
        UpdateOp finalOp = op;
        int opKind = finalOp.type;

        if (opKind == 1 || opKind == 8) {
            Diagnostics.fail("should not dispatch add or move for pre layout");
            return;
        }

        int batchTarget = updatePendingOps(finalOp.start, opKind);
        int batchStartPosition = finalOp.start;
        int batchSize = 1;
        int opIndex;
        int stepSize;

        // opIndex is 0 for type 2 because each removal moves the next item onto the same start.
        // For the same reason a type 2 batch grows only while the target stays the same, while a
        // type 4 batch needs the next target.
        if (opKind == 2) {
            opIndex = 0;
            stepSize = 1;
        } else if (opKind == 4) {
            opIndex = 1;
            stepSize = 1;
        } else {
            Checks.failWith(finalOp, "op should be remove or update.");
            return;
        }

        for (int ofs = 1; ofs < finalOp.count; ofs++) {
            int nextTarget = updatePendingOps(finalOp.start + ofs * opIndex, finalOp.type);

            boolean consecutive;
            if (finalOp.type == 2) {
                consecutive = (nextTarget == batchTarget);
            } else if (finalOp.type == 4) {
                consecutive = (nextTarget == batchTarget + batchSize);
            } else {
                consecutive = false;
            }

            if (consecutive) {
                batchSize += stepSize;
            } else {
                UpdateOp batchCopy = obtainOp(finalOp.type, batchTarget, batchSize);
                dispatchFirstPass(batchCopy, batchStartPosition);
                pool.release(batchCopy);
                if (finalOp.type == 4) {
                    // Only update batches advance the position passed on; removal batches all
                    // report the op's original start.
                    batchStartPosition += batchSize;
                }
                batchTarget = nextTarget;
                batchSize = stepSize;
            }
        }

        // Safe only because finalOp.type is read into the call arguments before obtainOp takes an
        // op from the pool.
        pool.release(finalOp);

        // batchSize is always at least 1 here, so the last batch is always dispatched.
        if (batchSize > 0) {
            UpdateOp batchCopy2 = obtainOp(finalOp.type, batchTarget, batchSize);
            dispatchFirstPass(batchCopy2, batchStartPosition);
            pool.release(batchCopy2);
        }
    }

    /**
     * Stages the op, then reports it at startPosition rather than at op.start, which holds the
     * target translated through pending ops. Type 2 also marks items as added or removed and
     * counts them as deleted invisible items.
     */
    public void dispatchFirstPass(UpdateOp op, int startPosition) {
        ViewUpdater dispatcher = (ViewUpdater) verifiedDir;
        dispatcher.stage(op);
        switch (op.type) {
            case 2:
                RecyclerView rv = dispatcher.view;
                int anchor = startPosition;
                int len = op.count;
                rv.offsetPositionRecordsForRemove(anchor, len, true);
                rv.mItemsAddedOrRemoved = true;
                rv.mState.mDeletedInvisibleItemCountSincePreviousLayout += len;
                break;
            case 4:
                dispatcher.onUpdate(startPosition, op.count);
                break;
            default:
                Diagnostics.fail("only remove and update ops can be dispatched in first pass");
                break;
        }
    }

    /**
     * Reuses a pooled op when one is available, otherwise allocates one. All three fields are set
     * in both cases, so no stale values carry over.
     */
    public UpdateOp obtainOp(int type, int start, int count) {
        OpPool pool = (OpPool) owner;
        UpdateOp op = (UpdateOp) pool.acquire();
        if (op == null) {
            op = new UpdateOp();
            op.type = type;
            op.start = start;
            op.count = count;
            return op;
        }
        op.type = type;
        op.start = start;
        op.count = count;
        return op;
    }

    /**
     * Returns every op to the pool before clearing the list; obtainOp may hand them out again, so
     * callers must not keep references to them.
     */
    public void flushList(ArrayList list) {
        int i = 0;
        int size = list.size();
        while (i < size) {
            UpdateOp op = (UpdateOp) list.get(i);
            ((OpPool) owner).release(op);
            i++;
        }
        list.clear();
    }

    /**
     * Sets up the op-queue role: an op pool, the baseDir list drained by dispatchUpdates, the
     * pending list, and the updater that receives the ops.
     */
    public UpdateCache(ViewUpdater viewUpdaterRef) {
        owner = new OpPool(30, 4);
        baseDir = new ArrayList();
        pendingDir = new ArrayList();
        verifiedDir = viewUpdaterRef;
        indexDir = new TaskCallback(8, this);
    }

    /**
     * Sets up the subtitle role. Timestamps from the cue tree are collected in a TreeSet, which
     * removes duplicates and sorts them, then copied into a long array for findIndex. For example,
     * times 5, 2, 5 and 9 give [2, 5, 9]. The style map is wrapped in a read-only view, so later
     * changes to offsetMapRef still show through it.
     */
    public UpdateCache(CueParser cueTreeRef, HashMap offsetMapRef, HashMap idMapRef,
            HashMap bitmapCacheRef) {
        owner = cueTreeRef;
        verifiedDir = idMapRef;
        indexDir = bitmapCacheRef;
        Map transMapRef = offsetMapRef;
        pendingDir = Collections.unmodifiableMap(transMapRef);
        TreeSet dedupTimestamps = new TreeSet();
        cueTreeRef.collectTimes(dedupTimestamps, false);
        long[] sortedTimestamps = new long[dedupTimestamps.size()];
        int tsIdx = 0;
        Iterator timeIter = dedupTimestamps.iterator();
        while (timeIter.hasNext()) {
            long stamp = (Long) timeIter.next();
            sortedTimestamps[tsIdx] = stamp;
            tsIdx++;
        }
        baseDir = sortedTimestamps;
    }

    /**
     * Only stores the references; onMigrationAuthenticated and onMigrationAuthFailed use them
     * later.
     */
    public UpdateCache(MigrationHelper migrationHelperRef, Cipher currentCipherRef, HashMap prefMapRef,
            SharedPreferences thisPrefRef, ResultHandler resultHandlerRef) {
        indexDir = migrationHelperRef;
        owner = currentCipherRef;
        baseDir = prefMapRef;
        pendingDir = thisPrefRef;
        verifiedDir = resultHandlerRef;
    }
}
