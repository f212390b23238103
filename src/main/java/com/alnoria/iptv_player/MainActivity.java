/*
 * Sets up this activity's plugin objects and a device method channel on the messenger, tracks
 * foreground state for the update plugin across onResume and onPause, and routes activity results
 * back to the callbacks the plugins left pending. onActivityResult picks a branch by request code:
 * 7194 returns playback stats from the native player screen, 52140 finishes a document pick by
 * persisting the URI grant, and 52141 reports how an external player launch ended. Any other code,
 * or a code whose plugin field is still null, goes to the superclass. Results reach the plugins
 * only after configureChannels has assigned the fields.
 */
package com.alnoria.iptv_player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.ChannelHandler;
import unnamed.DownloadManager;
import unnamed.Holder;
import unnamed.MethodCallback;
import unnamed.MethodChannelHolder;
import unnamed.RecordingStore;
import unnamed.UpdateCache;
import unnamed.UriPermissionTask;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_RESULT = 0;

    /**
     * These plugin fields stay null until configureChannels assigns them, which is why onResume,
     * onPause and onActivityResult null-check each one they use.
     */
    public DownloadManager updates;
    public RecordingStore launcher;
    public UpdateCache nativePlayer;
    public MethodChannelHolder deviceChannel;

    /**
     * Builds the plugins on the messenger: the native player, the recordings, the updates and the
     * device channel.
     */
    @Override
    public void configureChannels(Holder messenger) {
        // The superclass configures the messenger first, then the plugins here are built on that
        // same messenger.
        super.configureChannels(messenger);
        nativePlayer = new UpdateCache(this, messenger);
        launcher = new RecordingStore(this, messenger);
        updates = new DownloadManager(this, messenger);
        deviceChannel = new MethodChannelHolder(messenger, "pianut/device", 1);
        deviceChannel.setMethodHandler(new ChannelHandler(20, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        DownloadManager updates = this.updates;
        if (updates == null) {
            return;
        }
        // The flag lets the update plugin know the activity is in the foreground; onPause clears
        // it.
        updates.resumed = true;
    }

    @Override
    public final void onPause() {
        // The update plugin is marked not resumed and its pause counter is bumped before the
        // superclass pauses.
        DownloadManager updates = this.updates;
        if (updates != null) {
            updates.resumed = false;
            updates.pauseCount = updates.pauseCount + 1;
        }
        super.onPause();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        UpdateCache nativePlayer = this.nativePlayer;
        if (nativePlayer != null && requestCode == 7194) {
            // With no result intent, every stat falls back to 0 or false.
            long positionMs = data != null ? data.getLongExtra("positionMs", 0L) : 0L;
            long durationMs = data != null ? data.getLongExtra("durationMs", 0L) : 0L;
            boolean completed = data != null && data.getBooleanExtra("completed", false);
            boolean hasPlayed = data != null && data.getBooleanExtra("hasPlayed", false);
            boolean fallback = data != null && data.getBooleanExtra("fallback", false);
            LinkedHashMap eventData = new LinkedHashMap<>(MapsKt.mapCapacity(5));
            MapsKt.putAll(eventData, new Pair[]{new Pair("positionMs", Long.valueOf(positionMs)), new Pair("durationMs", Long.valueOf(durationMs)), new Pair("completed", Boolean.valueOf(completed)), new Pair("hasPlayed", Boolean.valueOf(hasPlayed)), new Pair("fallback", Boolean.valueOf(fallback))});
            String errorCode = data != null ? data.getStringExtra("errorCode") : null;
            if (errorCode != null) {
                eventData.put("errorCode", errorCode);
            }
            if (data == null) {
                eventData.put("errorCode", "interrupted");
            }
            // The pending callback and the static event sink are cleared before replying, so a
            // repeated result for this request finds null and returns without answering twice.
            MethodCallback methodCallback = (MethodCallback) nativePlayer.indexDir;
            nativePlayer.indexDir = null;
            PiaNutNativePlayerActivity.eventSink = null;
            if (methodCallback == null) {
                return;
            }
            methodCallback.success(eventData);
            return;
        }

        RecordingStore launcher = this.launcher;
        if (launcher != null) {
            if (requestCode == 52140) {
                MethodCallback listener = launcher.listener;
                if (listener == null) {
                    return;
                }
                // The listener is cleared before any reply, so each pick request is answered
                // exactly once.
                launcher.listener = null;
                // A cancelled pick, or a result with no URI, is answered with null rather than an
                // error.
                if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                    listener.success(null);
                    return;
                }
                Uri uri = data.getData();
                try {
                    // Only the read and write grant bits are kept from the intent flags, because
                    // those are the bits takePersistableUriPermission accepts.
                    int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    launcher.activity.getContentResolver().takePersistableUriPermission(uri, flags);
                    // Once the grant is persisted, the rest of the work runs on a worker, and the
                    // listener is passed along to receive the answer.
                    launcher.runOnWorker(listener, new UriPermissionTask(0, launcher, uri));
                    return;
                } catch (Exception e) {
                    // Any failure to persist the grant is reported to the caller as
                    // "permission_revoked".
                    listener.error("permission_revoked", "permission_revoked", null);
                    return;
                }
            }
            if (requestCode == 52141) {
                MethodCallback externalResult = launcher.pendingResult;
                if (externalResult == null) {
                    return;
                }
                // pendingId names the player backend: "vlc" reports its position and duration
                // under extra_position and extra_duration, and any other backend uses position and
                // duration.
                String backend = launcher.pendingId;
                launcher.pendingResult = null;
                launcher.pendingId = null;
                Bundle extras = data != null ? data.getExtras() : null;
                String positionKey = Intrinsics.areEqual(backend, "vlc")
                        ? "extra_position" : "position";
                String durationKey = Intrinsics.areEqual(backend, "vlc")
                        ? "extra_duration" : "duration";
                // Either value can come back null, and the completion check below only uses them
                // when both are present.
                Long positionMs = RecordingStore.readNonNegativeLong(positionKey, extras);
                Long durationMs = RecordingStore.readNonNegativeLong(durationKey, extras);
                // Completed means either end_by is "playback_completion" or playback stopped
                // within 1500 ms of a known positive duration; for example, duration 600000 and
                // position 598800 differ by 1200, which counts as completed.
                boolean completed = extras != null
                        && Intrinsics.areEqual(extras.getString("end_by"), "playback_completion")
                        || positionMs != null
                        && durationMs != null
                        && durationMs > 0L
                        && durationMs - positionMs < 1500L;
                // launched is always true here; errorCode is set only for result codes of 1 or
                // more, so RESULT_OK (-1) and RESULT_CANCELED (0) carry no error.
                externalResult.success(MapsKt.mapOf(new Pair[]{new Pair("launched", Boolean.TRUE), new Pair("positionMs", positionMs), new Pair("durationMs", durationMs), new Pair("completed", completed), new Pair("errorCode", resultCode >= 1 ? "external_player_failed" : null)}));
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
