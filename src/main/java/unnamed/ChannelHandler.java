/*
 * Serves as one object behind many callback interfaces: the integer kind picks the behavior, and
 * payload holds the state, cast to whatever type the current role needs. Most of the code answers
 * platform method-channel calls. Kind 20 answers device questions, kind 23 drives recording
 * storage, a folder picker and external player launches, kind 24 opens and closes the built-in
 * player screen, and any other kind serves update downloads and app info. For the picker, external
 * launches and the player screen, the result is parked in a payload field before the activity
 * starts and cleared if the launch throws, so a repeat request while it is set reports busy. The
 * remaining methods forward listener events, key-event replies, filtering, timestamp scaling and
 * track grouping to the payload.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;

import com.alnoria.iptv_player.MainActivity;
import com.alnoria.iptv_player.PiaNutNativePlayerActivity;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which interface method makes sense depends on the payload's type: a method whose cast does not
 * fit the payload throws ClassCastException.
 */
public final class ChannelHandler implements MethodHandler, TimeSink, Consumer, Delegating, ListenerEvent, Filter, Lifecycle, Observer, FormatGroupFactory {
   /**
    * Untyped state that each method casts to the type its role expects; for onKeyEventReply it is
    * another ChannelHandler whose own payload is the KeyEventHandler.
    */
   public final Object payload;
   /**
    * Selector read only by dispatchTo, dispatchWithTime and handleMethodCall; the other methods
    * ignore it.
    */
   public final int kind;

   public ChannelHandler(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * binding is accepted but not stored.
    */
   public ChannelHandler(PluginBinding binding, Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * binding and value are not stored; kind is fixed to 5, for which dispatchTo only casts the
    * listener and calls getClass, delivering nothing.
    */
   public ChannelHandler(PluginBinding binding, Object payload, long value) {
      this.kind = 5;
      this.payload = payload;
   }

   /**
    * Only item is kept, with kind 4, so dispatchTo hands it to onVideoItem; session, error and
    * canceled are dropped.
    */
   public ChannelHandler(PluginBinding binding, Session session, VideoItem item, IOException error, boolean canceled) {
      this.kind = 4;
      this.payload = item;
   }

   @Override
   public void onKeyEventReply(Object reply) {
      // Two-level unwrap: this.payload is a ChannelHandler, and its payload is the KeyEventHandler
      // to notify.
      ChannelHandler handler = (ChannelHandler) this.payload;
      boolean handled = false;
      // A null reply, or one whose handled field is missing or not a boolean, counts as not
      // handled; the handler is notified either way.
      if (reply != null) {
         try {
            handled = ((JSONObject) reply).getBoolean("handled");
         } catch (JSONException e) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
         }
      }
      ((KeyEventHandler) handler.payload).onKeyEventHandled(handled);
   }

   @Override
   public void dispatchTo(Object listener) {
      // Kinds 2 to 5 expect a Responder listener; kinds 8 to 13 and every unlisted value expect a
      // MethodResult, with the default passing the payload as a List to onItems.
      switch (this.kind) {
         case 2:
            ((Responder) listener).onLoadInfo((LoadInfo) this.payload);
            break;
         case 3:
            ((Responder) listener).onStreamInfo((StreamInfo) this.payload);
            break;
         case 4:
            ((Responder) listener).onVideoItem((VideoItem) this.payload);
            break;
         case 5:
            ((Responder) listener).getClass();
            break;
         case 8:
            ((MethodResult) listener).onError((PlaybackFailure) this.payload);
            break;
         case 9:
            ((MethodResult) listener).onMetadata((MetadataInfo) this.payload);
            break;
         case 10:
            ((MethodResult) listener).onTracks((TracksInfo) this.payload);
            break;
         case 11:
            ((MethodResult) listener).onCaptions((CaptionGroup) this.payload);
            break;
         case 12:
            ((MethodResult) listener).onError(((Playback) this.payload).info.error);
            break;
         case 13:
            ((MethodResult) listener).onVideoTrackGroup((VideoTrackGroup) this.payload);
            break;
         default:
            ((MethodResult) listener).onItems((List) this.payload);
      }

   }

   /**
    * Appends each value to the builder held as payload; value must be a FontEntry.
    */
   @Override
   public void accept(Object value) {
      ((ArrayBuilder) this.payload).add((FontEntry) value);
   }

   @Override
   public Object apply(Object value) {
      FilterConfig config = (FilterConfig) this.payload;
      Candidate candidate = (Candidate) value;
      // Flag 0x400 drops candidates whose label is hidden.
      if (candidate == null || (config.flags & 0x400) != 0 && LabelChecks.isHidden(candidate.label)) {
         // Returning null removes the candidate, so a null input is dropped as well.
         return null;
      }
      return candidate;
   }

   @Override
   public void dispatchWithTime(long time, DataReader reader) {
      Timing timing = (Timing) this.payload;
      // Kind 27 goes through Scheduler.consume and any other kind through consumeDirect; both
      // write to the same timing.outputs.
      switch (this.kind) {
         case 27:
            Scheduler.consume(time, reader, timing.outputs);
            return;
         default:
            Scheduler.consumeDirect(time, reader, timing.outputs);
      }
   }

   @Override
   public void handleMethodCall(Arguments call, MethodCallback result) {
      // Kinds 20, 23 and 24 each serve a fixed set of method names; every other kind treats the
      // payload as a DownloadManager.
      switch (this.kind) {
         case 20: {
            Context context = (MainActivity) this.payload;
            String method = call.method;
            if (method.equals("isTelevision")) {
               // The service is type-checked, so a missing or different service leaves manager
               // null and the answer rests on the package features alone.
               Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
               UiModeManager manager;
               if (systemService instanceof UiModeManager) {
                  manager = (UiModeManager) systemService;
               } else {
                  manager = null;
               }
               // A TV is a television UI mode, a leanback device or a device without touchscreen.
               result.success(manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION || (context.getPackageManager()
                       .hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                       || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)));
            } else if (method.equals("needsEglContextWorkaround")) {
               boolean needed;
               // True only on API 34 or later and only when Build.HARDWARE equals one of the two
               // listed names; every older release gets false.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                  String hardware = Build.HARDWARE;
                  needed = Intrinsics.areEqual(hardware, "ranchu") || Intrinsics.areEqual(hardware, "goldfish");
               } else {
                  needed = false;
               }
               result.success(needed);
            } else {
               // Unknown method names get notImplemented rather than an error.
               result.notImplemented();
            }
            return;
         }

         case 23: {
            RecordingStore store = (RecordingStore) this.payload;
            Activity activity = store.activity;
            String method = call.method;
            // Most methods hand a RecordingOperation to store.runOnWorker along with result; the
            // int tag picks which operation runs.
            switch (method) {
               case "discardPendingRecording":
                  store.runOnWorker(result, new RecordingOperation(store, call, 5));
                  return;
               case "finalizeRecording":
                  store.runOnWorker(result, new RecordingOperation(store, call, 3));
                  return;
               case "listRecordings":
                  // listRecordings uses a separate operation type built without the call's
                  // arguments.
                  store.runOnWorker(result, new RecordingListOperation(1, store));
                  return;
               case "describeRecordingFolder":
                  store.runOnWorker(result, new RecordingOperation(store, call, 1));
                  return;
               case "discardEmptyRecording":
                  store.runOnWorker(result, new RecordingOperation(store, call, 0));
                  return;
               case "inspectRecording":
                  store.runOnWorker(result, new RecordingOperation(store, call, 6));
                  return;
               case "saveRecordingProgress":
                  store.runOnWorker(result, new RecordingOperation(store, call, 8));
                  return;
               case "chooseRecordingFolder": {
                  // store.listener holds the result of a picker in progress; while it is set,
                  // another request is refused as busy.
                  if (store.listener != null) {
                     result.error("busy", "busy", null);
                     return;
                  }
                  Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                  // Asks for persistable read and write access to the chosen tree and, through the
                  // prefix grant, to everything beneath it.
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                          | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                  // The initial-location hint needs API 26 and is passed only for a content URI;
                  // other schemes are ignored without an error.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     String initialUri = (String) call.getArgument("initialUri");
                     if (initialUri != null) {
                        Uri uri = Uri.parse(initialUri);
                        if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                           intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                        }
                     }
                  }
                  // listener is set before the activity starts so it is already in place when the
                  // result for this request code comes back; both catch paths clear it so later
                  // requests are not refused as busy.
                  store.listener = result;
                  try {
                     activity.startActivityForResult(intent, 52140);
                     return;
                  } catch (ActivityNotFoundException e) {
                     store.listener = null;
                     result.error("no_picker", "no_picker", null);
                     return;
                  } catch (Exception e) {
                     store.listener = null;
                     result.error("folder_unavailable", "folder_unavailable", null);
                     return;
                  }
               }
               case "markWriterStopped":
                  store.runOnWorker(result, new RecordingOperation(store, call, 4));
                  return;
               case "openRecording":
                  // openRecording skips runOnWorker and queues its task straight onto
                  // store.executor, passing result into the task.
                  store.executor.execute(new OpenRecordingTask(store, call, result, 3));
                  return;
               case "resolveRecordingPlayback":
                  store.runOnWorker(result, new RecordingOperation(store, call, 7));
                  return;
               case "launchExternal": {
                  // pendingResult guards external launches the same way listener guards the
                  // picker.
                  if (store.pendingResult != null) {
                     result.error("busy", "busy", null);
                     return;
                  }
                  try {
                     // Any exception in this block, a PlayerException included, ends in the catch
                     // below as a launched=false map sent with success, not as a channel error.
                     Uri uri = Uri.parse(RecordingStore.requireArgument(call, "url"));
                     // Only http and https URLs with a non-blank host get past here; anything else
                     // falls through to invalid_arguments.
                     if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"http", "https"}), uri.getScheme())) {
                        String host = uri.getHost();
                        if (host != null && !StringsKt.isBlank(host)) {
                           String backend = RecordingStore.requireArgument(call, "backend");
                           // backend must be exactly one of the three literal values.
                           if (!CollectionsKt.listOf(new String[]{"system", "vlc", "mx"}).contains(backend)) {
                              throw new PlayerException("invalid_arguments");
                           }
                           Map headers = (Map) call.getArgument("headers");
                           // A missing headers argument becomes an empty map, so the checks below
                           // need no null test.
                           if (headers == null) {
                              headers = MapsKt.emptyMap();
                           }
                           // Header names and values must not contain line breaks.
                           if (!headers.isEmpty()) {
                              for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                                 String key = (String) entry.getKey();
                                 String value = (String) entry.getValue();
                                 if (StringsKt.contains(key, '\r', false) || StringsKt.contains(key, '\n', false)
                                         || StringsKt.contains(value, '\r', false) || StringsKt.contains(value, '\n', false)) {
                                    throw new PlayerException("invalid_arguments");
                                 }
                              }
                           }
                           // Headers are forwarded only for backend mx. With any headers and
                           // another backend, the call reports headers_unsupported without
                           // launching; for example, vlc with one header returns launched false.
                           if (!headers.isEmpty() && !backend.equals("mx")) {
                              result.success(MapsKt.mapOf(new Pair[]{new Pair("launched", Boolean.FALSE), new Pair("errorCode", "headers_unsupported")}));
                              return;
                           }
                           Number position = (Number) call.getArgument("positionMs");
                           long positionMs;
                           if (position != null) {
                              positionMs = position.longValue();
                           } else {
                              positionMs = 0L;
                           }
                           // Negative positions are clamped, so -500 becomes 0.
                           if (positionMs < 0L) {
                              positionMs = 0L;
                           }
                           List candidates;
                           if (backend.equals("vlc")) {
                              candidates = CollectionsKt.listOf(RecordingStore.buildPlayerIntent(uri, call, backend, positionMs, headers, "org.videolan.vlc"));
                           } else if (backend.equals("mx")) {
                              // For mx, two package targets are built and tried in array order.
                              Intent[] intents = new Intent[2];
                              intents[0] = RecordingStore.buildPlayerIntent(uri, call, backend, positionMs, headers, "com.mxtech.videoplayer.pro");
                              intents[1] = RecordingStore.buildPlayerIntent(uri, call, backend, positionMs, headers, "com.mxtech.videoplayer.ad");
                              candidates = CollectionsKt.listOf(intents);
                           } else {
                              // The system backend passes a null package, leaving the choice of
                              // app to buildPlayerIntent.
                              candidates = CollectionsKt.listOf(RecordingStore.buildPlayerIntent(uri, call, backend, positionMs, headers, null));
                           }
                           // Try each player in turn until one can be started.
                           for (Intent intent : (List<Intent>) candidates) {
                              try {
                                 // Pending state is set before each attempt so it is in place for
                                 // the activity result. An ActivityNotFoundException moves on to
                                 // the next candidate, and the first start that succeeds returns
                                 // with the state still set.
                                 store.pendingResult = result;
                                 store.pendingId = backend;
                                 activity.startActivityForResult(intent, 52141);
                                 return;
                              } catch (ActivityNotFoundException e) {
                              }
                           }
                           // No candidate could be started, so the pending state is cleared and
                           // missing_player is reported through success.
                           store.pendingResult = null;
                           store.pendingId = null;
                           result.success(MapsKt.mapOf(new Pair[]{new Pair("launched", Boolean.FALSE), new Pair("errorCode", "missing_player")}));
                           return;
                        }
                     }
                     throw new PlayerException("invalid_arguments");
                  } catch (Exception e) {
                     store.pendingResult = null;
                     store.pendingId = null;
                     // A PlayerException keeps its own code; any other exception maps to
                     // external_player_failed.
                     String errorCode = e instanceof PlayerException ? ((PlayerException) e).code : "external_player_failed";
                     result.success(MapsKt.mapOf(new Pair[]{new Pair("launched", Boolean.FALSE), new Pair("errorCode", errorCode)}));
                     return;
                  }
               }
               case "prepareRecording":
                  store.runOnWorker(result, new RecordingOperation(store, call, 2));
                  return;
               default:
                  break;
            }
            // Reached only for method names that none of the cases match.
            result.notImplemented();
            return;
         }

         case 24: {
            // In this branch launcher.indexDir holds the MethodCallback of a pending open, and
            // owner is the Activity that starts the player.
            UpdateCache launcher = (UpdateCache) this.payload;
            String method = call.method;
            if (method.equals("open")) {
               MethodCallback pending = (MethodCallback) launcher.indexDir;
               Activity owner = (Activity) launcher.owner;
               // Only one open can be pending; a second one gets busy with hasPlayed false instead
               // of an error.
               if (pending != null) {
                  result.success(MapsKt.mapOf(new Pair[]{new Pair("errorCode", "busy"), new Pair("hasPlayed", Boolean.FALSE)}));
               } else {
                  Object arguments = call.arguments;
                  Map options;
                  // Non-map arguments leave options null, so every lookup below yields null.
                  if (arguments instanceof Map) {
                     options = (Map) arguments;
                  } else {
                     options = null;
                  }

                  Object urlValue;
                  if (options != null) {
                     urlValue = options.get("url");
                  } else {
                     urlValue = null;
                  }

                  String url;
                  if (urlValue instanceof String) {
                     url = (String) urlValue;
                  } else {
                     url = null;
                  }

                  Object headersValue;
                  if (options != null) {
                     headersValue = options.get("headers");
                  } else {
                     headersValue = null;
                  }

                  Map headers;
                  if (headersValue instanceof Map) {
                     headers = (Map) headersValue;
                  } else {
                     headers = null;
                  }

                  if (headers == null) {
                     headers = MapsKt.emptyMap();
                  }

                  // The request is invalid when headers is present but not a map, or when the URL
                  // or headers fail the validators; an absent headers key is allowed and treated
                  // as empty.
                  if ((options != null ? options.get("headers") : null) != null
                          && !(options.get("headers") instanceof Map) || !Validators.isValidUrl(url) || !Validators.isValidHeaders(headers)) {
                     result.success(MapsKt.mapOf(new Pair[]{new Pair("errorCode", "invalid_request"), new Pair("hasPlayed", Boolean.FALSE)}));
                  } else {
                     Bundle extras = new Bundle();
                     extras.putString("url", url);
                     // Each text option is kept only if it is a String and is cut to its first
                     // 1024 characters, so a 2000-character title keeps 1024; non-strings are
                     // stored as null.
                     for (String key : (List<String>) CollectionsKt.listOf(new String[]{"title", "language", "fit", "subtitleColor", "subtitleBackground", "mimeType"})) {
                        Object value;
                        if (options != null) {
                           value = options.get(key);
                        } else {
                           value = null;
                        }

                        String text;
                        if (value instanceof String) {
                           text = (String) value;
                        } else {
                           text = null;
                        }

                        extras.putString(key, text != null ? StringsKt.take(text, 1024) : null);
                     }

                     // Non-Boolean values fall back to the defaults, which leave live and
                     // diagnostics off.
                     for (String key : (List<String>) CollectionsKt.listOf(new String[]{"live", "subtitleShadow", "diagnostics", "autoFullscreen"})) {
                        Object value;
                        if (options != null) {
                           value = options.get(key);
                        } else {
                           value = null;
                        }

                        Boolean flag;
                        if (value instanceof Boolean) {
                           flag = (Boolean) value;
                        } else {
                           flag = null;
                        }

                        // Subtitle shadow and auto fullscreen default to on.
                        extras.putBoolean(key, flag != null ? flag.booleanValue()
                                : Intrinsics.areEqual(key, "subtitleShadow") || Intrinsics.areEqual(key, "autoFullscreen"));
                     }

                     Object positionValue;
                     if (options != null) {
                        positionValue = options.get("positionMs");
                     } else {
                        positionValue = null;
                     }

                     Number position;
                     if (positionValue instanceof Number) {
                        position = (Number) positionValue;
                     } else {
                        position = null;
                     }

                     // The position defaults to 0 when it is absent or not a number and never goes
                     // below 0.
                     extras.putLong("positionMs", Math.max(0L, position != null ? position.longValue() : 0L));

                     Object autoHideValue;
                     if (options != null) {
                        autoHideValue = options.get("controlsAutoHideSeconds");
                     } else {
                        autoHideValue = null;
                     }

                     Number autoHide;
                     if (autoHideValue instanceof Number) {
                        autoHide = (Number) autoHideValue;
                     } else {
                        autoHide = null;
                     }

                     // Auto-hide defaults to 3 seconds and is clamped to 0..30, so 45 gives 30 and
                     // -2 gives 0.
                     extras.putInt("controlsAutoHideSeconds", Math.max(0, Math.min(30, autoHide != null ? autoHide.intValue() : 3)));

                     // Subtitle size and speed default to 0.0 when absent and are passed on
                     // unclamped.
                     for (String key : (List<String>) CollectionsKt.listOf(new String[]{"subtitleSize", "playbackSpeed"})) {
                        Object value;
                        if (options != null) {
                           value = options.get(key);
                        } else {
                           value = null;
                        }

                        Number number;
                        if (value instanceof Number) {
                           number = (Number) value;
                        } else {
                           number = null;
                        }

                        extras.putDouble(key, number != null ? number.doubleValue() : 0.0);
                     }

                     // The validated headers are copied into a nested Bundle stored under headers.
                     Bundle headerBundle = new Bundle();
                     for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                        headerBundle.putString((String) entry.getKey(), (String) entry.getValue());
                     }

                     extras.putBundle("headers", headerBundle);
                     // The pending result and event sink are installed before the launch, and
                     // closeRequested, which close sets, is reset for the new session.
                     launcher.indexDir = result;
                     PiaNutNativePlayerActivity.closeRequested = false;
                     PiaNutNativePlayerActivity.eventSink = new Callback(4, launcher);

                     try {
                        owner.startActivityForResult(new Intent(owner, PiaNutNativePlayerActivity.class)
                                .putExtras(extras), 7194);
                     } catch (Exception e) {
                        // If the launch fails, both are cleared so the next open is not refused as
                        // busy.
                        launcher.indexDir = null;
                        PiaNutNativePlayerActivity.eventSink = null;
                        result.success(MapsKt.mapOf(new Pair[]{new Pair("errorCode", "launch_failed"), new Pair("hasPlayed", Boolean.FALSE)}));
                     }
                  }
               }
            } else if (method.equals("close")) {
               // The flag is set before the instance is looked up, so it is recorded even when no
               // player activity is alive; a live instance gets PlayerRunnable(0) posted on its UI
               // thread.
               PiaNutNativePlayerActivity.closeRequested = true;
               Reference reference = PiaNutNativePlayerActivity.activeInstance;
               if (reference != null) {
                  Activity activity = (PiaNutNativePlayerActivity) reference.get();
                  if (activity != null) {
                     activity.runOnUiThread(new PlayerRunnable(0));
                  }
               }

               // close succeeds with null whether or not a player was running.
               result.success(null);
            } else {
               result.notImplemented();
            }
            return;
         }

         default: {
            DownloadManager manager = (DownloadManager) this.payload;
            // Any exception from these calls becomes result.error, with the code from
            // AppUtils.mapErrorCode used as both code and message.
            try {
               switch (call.method) {
                  case "installUpdate": {
                     String idArgument = (String) call.getArgument("id");
                     // A missing id becomes the empty string.
                     String id = idArgument == null ? "" : idArgument;
                     // Refused unless the manager reports foreground; the catch below turns the
                     // DownloadException into an error code.
                     if (!manager.isForeground()) {
                        throw new DownloadException("not_foreground");
                     }
                     AppUtils.trace(id);
                     // The pause count is read from the manager at call time and passed to the task.
                     long pauseCount = manager.pauseCount;
                     // result goes to InstallTask on the shared executor, and this method returns
                     // without answering it.
                     DownloadManager.executor.execute(new InstallTask(manager, id, pauseCount, result));
                     return;
                  }
                  case "cancelDownload": {
                     DownloadTask task;
                     // current is read under DownloadManager.lock; cancellation then goes on
                     // outside the lock.
                     synchronized (DownloadManager.lock) {
                        task = DownloadManager.current;
                     }
                     if (task != null) {
                        // The cancelled flag is set before a daemon thread runs TaskRunnable(18)
                        // for the task, so the call returns at once. Success is sent even when
                        // nothing was downloading.
                        task.cancelled.set(true);
                        Thread thread = new Thread(new TaskRunnable(18, task), "PiaNutUpdateCancel");
                        thread.setDaemon(true);
                        thread.start();
                     }
                     result.success(null);
                     return;
                  }
                  case "allowInstallPermission": {
                     if (!manager.isForeground()) {
                        throw new DownloadException("not_foreground");
                     }
                     // From API 26 this opens the per-app unknown-sources screen for this package;
                     // older releases get the general security settings.
                     Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                             ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                             Uri.parse("package:" + manager.context.getPackageName()))
                             : new Intent(Settings.ACTION_SECURITY_SETTINGS);
                     manager.activity.startActivity(intent);
                     result.success(null);
                     return;
                  }
                  case "getAppInfo": {
                     PackageInfo info = AppUtils.getPackageInfo(manager.context);
                     String packageName = manager.context.getPackageName();
                     int sdkInt = Build.VERSION.SDK_INT;
                     // getLongVersionCode exists from API 28; earlier versions widen the int
                     // versionCode to long.
                     Long versionCode = sdkInt >= Build.VERSION_CODES.P ? info.getLongVersionCode() : (long) info.versionCode;
                     String versionName = info.versionName == null ? "" : info.versionName;
                     result.success(MapsKt.mapOf(new Pair[]{new Pair("packageName", packageName), new Pair("versionCode", versionCode), new Pair("versionName", versionName), new Pair("sdkInt", sdkInt)}));
                     return;
                  }
                  case "downloadUpdate": {
                     Object arguments = call.arguments;
                     Map manifest;
                     if (arguments instanceof Map) {
                        manifest = (Map) arguments;
                     } else {
                        manifest = null;
                     }
                     // Missing or non-map arguments raise invalid_manifest, which the catch
                     // reports as an error.
                     if (manifest == null) {
                        throw new DownloadException("invalid_manifest");
                     }
                     // result is handed to startDownload, which is left to answer it.
                     manager.startDownload(IoSupport.fromMap(manifest), result);
                     return;
                  }
                  default:
                     result.notImplemented();
                     return;
               }
            } catch (Exception e) {
               String errorCode = AppUtils.mapErrorCode(e, false);
               result.error(errorCode, errorCode, null);
               return;
            }
         }
      }
   }

   @Override
   public TrackInfoList createFormatGroup(int groupIndex, TrackSet group, int[] support) {
      // Builds one Sample per track, pairing it with the support value at the same index, so
      // support needs at least group.length entries.
      SelectionParameters parameters = (SelectionParameters) this.payload;
      ArrayBuilder builder = ListFactory.builder();

      for (int index = 0; index < group.length; ++index) {
         builder.add(new Sample(groupIndex, group, index, parameters, support[index]));
      }

      return builder.build();
   }

   @Override
   public long scalePosition(long timeUs) {
      TimeBase base = (TimeBase) this.payload;
      // Scales microseconds to base.timescale units per second and clamps the result to
      // 0..count-1. For example, timescale 90000 and timeUs 2000000 give 180000, which is then
      // capped at count-1. count must be at least 1, or coerceIn throws on the empty range.
      return RangesKt.coerceIn(timeUs * base.timescale / 1000000L, 0L, base.count - 1L);
   }

   @Override
   public SourceDelegate getDelegate() {
      // Forwards to the delegate of the Delegating held in Holder.delegating.
      return ((Delegating) ((Holder) this.payload).delegating).getDelegate();
   }
}
