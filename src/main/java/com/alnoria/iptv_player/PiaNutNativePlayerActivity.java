/*
 * Plays one stream given by the launch intent in a full-screen player view, with a top toolbar of
 * localized buttons and choice dialogs for tracks and other settings. onCreate validates the url
 * and headers, builds the view tree, then sets up an HTTP source factory and a player and posts a
 * ticker on the main handler. updatePlaybackPosition and reportProgress turn player state into
 * positionMs, durationMs, hasPlayed and completed; these go to the static eventSink and, through
 * finishWithResult, into the result intent. The finished flag makes finishing happen once and
 * stops pause and destroy reporting afterwards, and releasePlayer nulls player, so player readers
 * check for null.
 */
package com.alnoria.iptv_player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import com.alnoria.iptv_player.preview.R;
import com.google.common.collect.ImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.AnalyticsDispatcher;
import unnamed.AppUtils;
import unnamed.Arguments;
import unnamed.BackCallbackHandler;
import unnamed.BackDispatcherCompat;
import unnamed.BandwidthEstimator;
import unnamed.BasePlayerView;
import unnamed.BecomingNoisyHandler;
import unnamed.Callback;
import unnamed.Chapter;
import unnamed.ChannelHandler;
import unnamed.CodecAdapterFactory;
import unnamed.ControllerOverlay;
import unnamed.DeviceIdChangeCallback;
import unnamed.DeviceIdListenerRegistration;
import unnamed.DiagnosticsListener;
import unnamed.DialogCancelListener;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.Engine;
import unnamed.EventListeners;
import unnamed.ExoPlayerImpl;
import unnamed.ExtractorSet;
import unnamed.FitPlayerView;
import unnamed.Frame;
import unnamed.HandlerMessage;
import unnamed.HttpSourceFactory;
import unnamed.InsetsHelper;
import unnamed.InsetsListener;
import unnamed.InternalPlayer;
import unnamed.ListenerHolder;
import unnamed.Latch;
import unnamed.LiveConfig;
import unnamed.LiveConfigBuilder;
import unnamed.LocalConfig;
import unnamed.MathUtils;
import unnamed.MediaEntry;
import unnamed.MediaMetadata;
import unnamed.ModuleRegistry;
import unnamed.NativeInitializer;
import unnamed.Operation;
import unnamed.PlaybackListener;
import unnamed.PlaybackSpeed;
import unnamed.PlayerBuilder;
import unnamed.PlayerEvent;
import unnamed.PlayerHandler;
import unnamed.PlayerStateSnapshot;
import unnamed.PlayerViewListener;
import unnamed.ProgressTicker;
import unnamed.ProviderFactory;
import unnamed.ReadOnlyListIterator;
import unnamed.RendererSetup;
import unnamed.RequestInfo;
import unnamed.RequestProperties;
import unnamed.Scheduler;
import unnamed.SourceFactory;
import unnamed.StateHandler;
import unnamed.StringMatcher;
import unnamed.SubtitleCue;
import unnamed.SubtitleCueBuilder;
import unnamed.SubtitleStyle;
import unnamed.Task;
import unnamed.ToolbarAction;
import unnamed.TrackChoiceHandler;
import unnamed.TrackFormat;
import unnamed.TrackGroup;
import unnamed.TrackGroupInfo;
import unnamed.TransferObserver;
import unnamed.Validators;
import unnamed.ViewClickListener;

public final class PiaNutNativePlayerActivity extends Activity {
    /**
     * Set to this instance at the start of every onCreate. onDestroy clears it only while it still
     * points at the same instance, so an older instance being destroyed does not drop a newer
     * one's reference.
     */
    public static WeakReference activeInstance;
    /**
     * Receives event maps keyed by "type": "progress" maps from reportProgress and a "background"
     * map from onPause. While it is null those events are dropped.
     */
    public static Callback eventSink;
    /**
     * Read only at the start of onCreate; when true, the new instance finishes with a result at
     * once, before any view or player exists.
     */
    public static boolean closeRequested;

    /**
     * Null until the try block in onCreate builds it, and null again once releasePlayer has run.
     */
    public ExoPlayerImpl player;
    public FitPlayerView playerView;
    public FrameLayout rootLayout;
    public LinearLayout toolbar;
    public Button fullscreenButton;
    /**
     * Main-looper handler that runs progressTicker. The ticker is posted once at the end of a
     * successful player setup and removed in finishWithResult and onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ProgressTicker progressTicker = new ProgressTicker(2, this);
    /**
     * Last position read from the player, clamped to at least 0, or set to the duration once
     * completed. Before setup it also carries the start position from saved state or the intent.
     */
    public long positionMs;
    public long durationMs;
    /**
     * Becomes true only in updatePlaybackPosition. reportProgress sends nothing while it is false.
     */
    public boolean hasPlayed;
    /**
     * Must be true before updatePlaybackPosition can set hasPlayed.
     */
    public boolean started;
    /**
     * Baseline for the hasPlayed threshold: the restored or requested position for on-demand
     * streams, 0 for live ones.
     */
    public long startPositionMs;
    public boolean completed;
    /**
     * Set once by finishWithResult. It makes later finishWithResult calls no-ops and stops onPause
     * and onDestroy from reporting again.
     */
    public boolean finished;
    /**
     * Records whether the player was playing when onPause ran. onResume restarts playback only
     * when it is true and then clears it.
     */
    public boolean resumeOnReturn;
    /**
     * onCreate replaces this default with the saved state value or the "autoFullscreen" extra.
     */
    public boolean fullscreen = true;
    /**
     * Selects the subtitle line fraction in updateSubtitleCues: 0.76 when true, 0.96 when false.
     */
    public boolean compactSubtitles = true;
    public boolean fallback;
    public BackCallbackHandler backCallback;
    /**
     * At most one dialog is tracked. showChoiceDialog and showPlaybackError dismiss the previous
     * one before replacing it, and finishWithResult dismisses whatever is left.
     */
    public AlertDialog dialog;
    /**
     * Source list for updateSubtitleCues; it starts empty, so no subtitles are drawn until it is
     * replaced.
     */
    public List cues = CollectionsKt.emptyList();
    public String lastState = "unknown";
    /**
     * Set to "invalid_request" or "launch_failed" in this class. It is added to the result intent
     * only when it is non-null.
     */
    public String errorCode;
    public String mimeType;
    public boolean ready;
    /**
     * The last mode passed to applyFitMode; onCreate starts it from the "fit" extra.
     */
    public String fitMode = "contain";
    public long bufferedPositionMs;
    public volatile String playbackState;

    /**
     * Builds one toolbar button with sizes converted through dpToPx: at least 64 dp wide and 48 dp
     * tall, with 12 dp side padding. The text is shown as given; callers pass the output of
     * localize. Clicks go through a ViewClickListener that wraps the given operation.
     */
    public final Button createControlButton(String turkish, Operation click) {
        Button button = new Button(this);
        button.setText(turkish);
        button.setAllCaps(false);
        button.setTextSize(14f);
        button.setMinWidth(dpToPx(64));
        button.setMinimumHeight(dpToPx(48));
        button.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        button.setOnClickListener(new ViewClickListener(0, click));
        return button;
    }

    /**
     * The first block only re-shows the controller. It never consumes the event, so keys still
     * move focus inside the toolbar. The second block consumes left and right while the controller
     * is hidden.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (this.playerView != null) {
            LinearLayout linearLayout = this.toolbar;
            // Only key-down events with one of the listed key codes count, and only while focus is
            // inside the toolbar. This keeps the controller visible while the user moves through
            // the buttons.
            if (linearLayout != null
                    && linearLayout.hasFocus()
                    && event.getAction() == 0
                    && CollectionsKt.listOf(new Integer[]{19, 20, 21, 22, 23}).contains(event.getKeyCode())) {
                BasePlayerView view = this.playerView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                view.showController(view.shouldShowControllerIndefinitely());
            }
        }
        if (this.playerView != null && event.getAction() == 0) {
            BasePlayerView view2 = this.playerView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            ControllerOverlay controller = view2.controller;
            // With the controller hidden, left and right are consumed here rather than moving
            // focus. On demand, left calls seekBack, right seekForward. Live streams only get the
            // controller shown.
            if ((controller == null || !controller.isShowing()) && CollectionsKt.listOf(new Integer[]{21, 22}).contains(event.getKeyCode())) {
                if (!isLiveStream()) {
                    int code = event.getKeyCode();
                    ExoPlayerImpl exoPlayerImpl = this.player;
                    if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (exoPlayerImpl != null) {
                            exoPlayerImpl.seekBack();
                        }
                    } else if (exoPlayerImpl != null) {
                        exoPlayerImpl.seekForward();
                    }
                }
                BasePlayerView view3 = this.playerView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // The key is consumed after the controller is shown, so it does not also move
                // focus. Live streams skip the seek but still take this path.
                view3.showController(view3.shouldShowControllerIndefinitely());
                return true;
            }
        }
        // Every other key, and every key-up event, gets the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The cast truncates toward zero. For example, 12 dp at density 2.75 gives 33.0, which becomes
     * 33, and 64 dp at density 1.5 gives 96.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final void finishWithResult() {
        // A second call returns here, so the result is set and finish is called only once per
        // instance.
        if (this.finished) {
            return;
        }
        // Progress is reported before releasePlayer, because reportProgress reads the position
        // from the player, which releasePlayer nulls.
        reportProgress();
        this.finished = true;
        this.handler.removeCallbacks(this.progressTicker);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The result always carries position, duration and the three flags. RESULT_OK is used even
        // on failure, and only the optional errorCode extra shows that something went wrong.
        Intent localData = new Intent()
                .putExtra("positionMs", this.positionMs)
                .putExtra("durationMs", this.durationMs)
                .putExtra("hasPlayed", this.hasPlayed)
                .putExtra("completed", this.completed)
                .putExtra("fallback", this.fallback);
        String errorCode = this.errorCode;
        if (errorCode != null) {
            localData.putExtra("errorCode", errorCode);
        }
        // Runs before finish, and it also works when onCreate bailed out early, because it checks
        // both the view and the player for null.
        releasePlayer();
        setResult(RESULT_OK, localData);
        finish();
    }

    /**
     * With the controller visible, back only hides it. The activity finishes only when the
     * controller is hidden or no player view exists.
     */
    public final void handleBackPress() {
        BasePlayerView view = this.playerView;
        if (view != null) {
            ControllerOverlay controller = view.controller;
            if (controller != null && controller.isShowing()) {
                BasePlayerView view2 = this.playerView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                ControllerOverlay controller2 = view2.controller;
                if (controller2 != null) {
                    controller2.hide();
                    return;
                }
                return;
            }
        }
        finishWithResult();
    }

    public final boolean isLiveStream() {
        // Read from the intent on every call rather than cached; a missing "live" extra means an
        // on-demand stream.
        return getIntent().getBooleanExtra("live", false);
    }

    /**
     * Returns the first argument when the "language" extra starts with lowercase "tr", for example
     * "tr" or "tr-TR". Any other value, including null, "en" or "TR", gives the second argument.
     */
    public final String localize(String turkish, String english) {
        String language = getIntent().getStringExtra("language");
        return (language != null && language.startsWith("tr"))
                ? turkish
                : english;
    }

    /**
     * Subtitle size depends on the screen's shorter side, so it is recomputed after a
     * configuration change, and the system bar state is applied again.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.playerView != null) {
            applySubtitleStyle();
        }
        updateFullscreenUi();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the closeRequested check, so even an instance that closes at once is
        // reachable through activeInstance until it is destroyed.
        activeInstance = new WeakReference(this);
        if (closeRequested) {
            finishWithResult();
            return;
        }
        // Saved state takes precedence over the intent, so a recreated activity keeps the user's
        // last fullscreen choice.
        this.fullscreen = savedInstanceState != null ? savedInstanceState.getBoolean("fullscreen") : getIntent().getBooleanExtra("autoFullscreen", true);
        synchronized (Scheduler.lock) {
            Scheduler.logLevel = Integer.MAX_VALUE;
        }
        getWindow().addFlags(128);
        // On API 33 and later, back comes through this registered callback, which onDestroy
        // unregisters. Older versions reach handleBackPress through onBackPressed.
        if (Build.VERSION.SDK_INT >= 33) {
            BackCallbackHandler backCallbackHandler = new BackCallbackHandler(this, 1);
            this.backCallback = backCallbackHandler;
            BackDispatcherCompat.registerCallback(getOnBackInvokedDispatcher(), backCallbackHandler);
        }
        String url = getIntent().getStringExtra("url");
        Bundle bundleExtra = getIntent().getBundleExtra("headers");
        if (bundleExtra == null) {
            bundleExtra = new Bundle();
        }
        Iterable headerKeys = bundleExtra.keySet();
        // The map keeps the bundle's key iteration order and starts with a capacity of at least
        // 16. A header whose value is null or not a string is stored as an empty string.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(headerKeys, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap headers = new LinkedHashMap(capacity);
        for (Object obj : headerKeys) {
            String key = (String) obj;
            String value = bundleExtra.getString(key);
            if (value == null) {
                value = "";
            }
            headers.put(obj, value);
        }
        // On invalid input the activity finishes before any view exists. The result then carries
        // "invalid_request" and the position and flag fields at their initial values.
        if (!Validators.isValidUrl(url) || !Validators.isValidHeaders(headers)) {
            this.errorCode = "invalid_request";
            finishWithResult();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(-16777216);
        this.rootLayout = frameLayout;
        frameLayout.setOnApplyWindowInsetsListener(new InsetsListener(this));
        FitPlayerView fitView = new FitPlayerView(this);
        // The seconds extra is clamped to 0..30 before conversion to milliseconds. For example,
        // the default 3 gives 3000, 45 gives 30000 and -5 gives 0.
        fitView.setControllerShowTimeoutMs(Math.max(0, Math.min(30, getIntent().getIntExtra("controlsAutoHideSeconds", 3))) * 1000);
        fitView.setShowBuffering(1);
        fitView.setShowNextButton(false);
        fitView.setShowPreviousButton(false);
        // Rewind and fast-forward buttons appear only for on-demand streams, matching the key
        // handling that skips seeking for live streams.
        fitView.setShowRewindButton(!isLiveStream());
        fitView.setShowFastForwardButton(!isLiveStream());
        fitView.setControllerHideOnTouch(true);
        fitView.setFullscreenButtonClickListener(new PlayerViewListener(this));
        this.playerView = fitView;
        frameLayout.addView(fitView, new FrameLayout.LayoutParams(-1, -1));
        // The toolbar is a vertical column: a row with Back and the title, then a horizontally
        // scrolling row of action buttons. It is added to the frame after the player view, so it
        // is drawn on top of it.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(4));
        linearLayout.setBackgroundColor(-652730325);
        this.toolbar = linearLayout;
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setGravity(16);
        linearLayout2.addView(createControlButton(localize("Geri", "Back"), new ToolbarAction(this, 0)));
        TextView textView = new TextView(this);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
        textView.setText(title);
        textView.setTextColor(-1);
        textView.setTextSize(18.0f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(dpToPx(12), 0, 0, 0);
        // Zero width with weight 1 lets the title take the space left after the Back button, and
        // the end ellipsis keeps it on one line.
        linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, dpToPx(48), 1.0f));
        LinearLayout linearLayout3 = this.toolbar;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        linearLayout3.addView(linearLayout2);
        LinearLayout linearLayout4 = new LinearLayout(this);
        linearLayout4.addView(createControlButton(localize("Ses", "Audio"), new ToolbarAction(this, 1)));
        linearLayout4.addView(createControlButton(localize("Altyazı", "Subtitles"), new ToolbarAction(this, 2)));
        linearLayout4.addView(createControlButton(localize("Görüntü", "Fit"), new ToolbarAction(this, 3)));
        Button buttonCreateControlButton = createControlButton(localize("Tam ekran", "Fullscreen"), new ToolbarAction(this, 4));
        // Kept so updateFullscreenUi can switch its label between entering and leaving fullscreen.
        this.fullscreenButton = buttonCreateControlButton;
        linearLayout4.addView(buttonCreateControlButton);
        // The Speed button is left out for live streams, matching onCreate, which applies the
        // speed extra only for on-demand streams.
        if (!isLiveStream()) {
            linearLayout4.addView(createControlButton(localize("Hız", "Speed"), new ToolbarAction(this, 5)));
        }
        linearLayout4.addView(createControlButton(localize("Oynatıcı / Kayıt", "Player / Recording"), new ToolbarAction(this, 6)));
        LinearLayout linearLayout5 = this.toolbar;
        if (linearLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.addView(linearLayout4);
        linearLayout5.addView(horizontalScrollView);
        LinearLayout linearLayout6 = this.toolbar;
        if (linearLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        frameLayout.addView(linearLayout6, new FrameLayout.LayoutParams(-1, -2, 48));
        BasePlayerView view = this.playerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        view.setControllerVisibilityListener(new PlayerViewListener(this));
        // The content view is set before updateFullscreenUi touches the window insets. Fit mode
        // and subtitle style follow because both read playerView.
        setContentView(frameLayout);
        updateFullscreenUi();
        String fit = getIntent().getStringExtra("fit");
        if (fit == null) {
            fit = "contain";
        }
        applyFitMode(fit);
        applySubtitleStyle();
        BasePlayerView view2 = this.playerView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        view2.requestFocus();
        BasePlayerView view3 = this.playerView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        view3.showController(view3.shouldShowControllerIndefinitely());
        // Any exception during player setup records "launch_failed" and opens the error dialog.
        // The activity stays open instead of crashing.
        try {
            HttpSourceFactory httpFactory = new HttpSourceFactory();
            // Header names are matched loosely; the first User-Agent entry wins.
            Iterator it = headers.entrySet().iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                } else {
                    found = it.next();
                    if (StringMatcher.matches((String) ((Map.Entry) found).getKey(), "User-Agent")) {
                        break;
                    }
                }
            }
            Map.Entry entry = (Map.Entry) found;
            String userAgent;
            // Without a matching header the default agent is used. A matching header with an empty
            // value gives an empty agent, because null values were already replaced by empty
            // strings.
            if (entry == null || (userAgent = (String) entry.getValue()) == null) {
                userAgent = "PiaNut IPTV";
            }
            httpFactory.userAgent = userAgent;
            RequestProperties properties = httpFactory.requestProperties;
            // The stored properties are replaced as a whole while holding their lock, and the
            // cached snapshot is reset. Every header, User-Agent included, is sent as a request
            // property.
            synchronized (properties) {
                properties.snapshot = null;
                ((HashMap) properties.properties).clear();
                ((HashMap) properties.properties).putAll(headers);
            }
            httpFactory.allowCrossProtocolRedirects = true;
            // Connections time out after 15 seconds and reads after 20 seconds; redirects between
            // protocols are allowed.
            httpFactory.connectTimeoutMs = 15000;
            httpFactory.readTimeoutMs = 20000;
            httpFactory.transferListener = new TransferObserver(url, this);
            RendererSetup rendererSetup = new RendererSetup();
            rendererSetup.context = this;
            rendererSetup.codecAdapterFactory = new CodecAdapterFactory(this);
            rendererSetup.decoderFallback = true;
            PlayerBuilder builder = new PlayerBuilder(this, rendererSetup);
            SourceFactory sourceFactory = new SourceFactory(httpFactory, new ExtractorSet());
            // Each builder setting is checked against the built flag, and the flag is set before
            // the player is constructed, so this builder cannot configure a second player.
            Validators.checkState(!builder.built);
            builder.mediaSourceFactorySupplier = new ProviderFactory(2, sourceFactory);
            Validators.checkState(!builder.built);
            builder.seekBackIncrementMs = 10000L;
            Validators.checkState(!builder.built);
            builder.seekForwardIncrementMs = 10000L;
            Validators.checkState(!builder.built);
            builder.built = true;
            ExoPlayerImpl exoPlayerImpl = new ExoPlayerImpl(builder);
            this.player = exoPlayerImpl;
            Chapter attributes = new Chapter(3);
            EventListeners listeners = exoPlayerImpl.listeners;
            exoPlayerImpl.verifyApplicationThread();
            // playerReleased is set at the end of releasePlayer. These steps are skipped for a
            // released player.
            if (!exoPlayerImpl.playerReleased) {
                // Audio attributes go to the renderers, and the change event is queued, only when
                // they differ from the current ones. The internal player message is sent either
                // way, and then queued events are flushed.
                if (!Objects.equals(exoPlayerImpl.audioAttributes, attributes)) {
                    exoPlayerImpl.audioAttributes = attributes;
                    exoPlayerImpl.sendRendererMessage(1, 3, attributes);
                    listeners.queueEvent(20, new ChannelHandler(9, attributes));
                }
                InternalPlayer internalPlayer = exoPlayerImpl.internalPlayer;
                Chapter currentAttributes = exoPlayerImpl.audioAttributes;
                PlayerHandler playerHandler = internalPlayer.handler;
                HandlerMessage message = PlayerHandler.newMessage();
                message.message = playerHandler.handler.obtainMessage(31, 1, 0, currentAttributes);
                message.sendToTarget();
                listeners.flushEvents();
            }
            exoPlayerImpl.verifyApplicationThread();
            if (!exoPlayerImpl.playerReleased) {
                exoPlayerImpl.audioBecomingNoisyManager.setEnabled(true);
            }
            BasePlayerView view4 = this.playerView;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
            // For live streams the view gets the player wrapped in Arguments. The playback
            // listener, track dialogs and media item all use the unwrapped player.
            view4.setPlayer(isLiveStream() ? new Arguments(exoPlayerImpl) : exoPlayerImpl);
            exoPlayerImpl.listeners.add(new PlaybackListener(exoPlayerImpl, this));
            if (getIntent().getBooleanExtra("diagnostics", false)) {
                // The diagnostics listener is attached only when the "diagnostics" extra is true.
                exoPlayerImpl.analyticsCollector.listeners.add(new DiagnosticsListener(this));
            }
            float speed = (float) getIntent().getDoubleExtra("playbackSpeed", 1.0d);
            // The speed is applied only for on-demand streams and only within 0.25..3.0, keeping
            // the current pitch. The first check rules out infinity, and NaN fails the range
            // comparisons. For example, 1.5 is applied, while 4.0 or 0.1 leaves the default speed.
            if (!isLiveStream() && Math.abs(speed) <= Float.MAX_VALUE && 0.25f <= speed && speed <= 3.0f) {
                PlaybackSpeed currentSpeed = exoPlayerImpl.getPlaybackParameters();
                exoPlayerImpl.setPlaybackParameters(new PlaybackSpeed(speed, currentSpeed.pitch));
            }
            // Saved state comes first, then the intent. hasPlayed is restored only from saved
            // state, so a fresh launch always starts with it false.
            this.positionMs = savedInstanceState != null ? savedInstanceState.getLong("positionMs") : getIntent().getLongExtra("positionMs", 0L);
            this.startPositionMs = !isLiveStream() ? this.positionMs : 0L;
            this.hasPlayed = savedInstanceState != null ? savedInstanceState.getBoolean("hasPlayed") : false;
            Engine engine = new Engine();
            new AppUtils(24);
            List streamKeys = Collections.emptyList();
            LiveConfigBuilder liveConfigBuilder = new LiveConfigBuilder();
            RequestInfo requestInfo = RequestInfo.EMPTY;
            Uri uri = Uri.parse(url);
            // The type is resolved from the "mimeType" extra together with the url, and stored for
            // later use.
            String resolvedMimeType = Validators.resolveMimeType(getIntent().getStringExtra("mimeType"), url);
            this.mimeType = resolvedMimeType;
            LocalConfig localConfig = new LocalConfig(uri, resolvedMimeType, null, streamKeys, ImmutableList.of(), ExoPlayerImpl.TIME_UNSET);
            // Live items start at TIME_UNSET rather than a stored position, while on-demand items
            // start at positionMs, for example 60000 to resume one minute in.
            exoPlayerImpl.setMediaItem(new MediaEntry("", new NativeInitializer(engine), localConfig, new LiveConfig(liveConfigBuilder), MediaMetadata.EMPTY, requestInfo), isLiveStream() ? ExoPlayerImpl.TIME_UNSET : this.positionMs);
            exoPlayerImpl.prepare();
            // A fresh launch always plays at once. A recreated activity plays only if it was
            // playing, or had been paused by onPause while playing, when its state was saved.
            exoPlayerImpl.setPlayWhenReady(savedInstanceState != null ? savedInstanceState.getBoolean("playWhenReady") : true);
            // The ticker is posted only after setup succeeds; on failure the catch block runs and
            // nothing is posted.
            this.handler.post(this.progressTicker);
        } catch (Exception unused) {
            this.errorCode = "launch_failed";
            showPlaybackError();
        }
    }

    public final void onDestroy() {
        this.handler.removeCallbacks(this.progressTicker);
        // Progress is reported here only if finishWithResult has not already done so, which avoids
        // a duplicate progress event.
        if (!this.finished) {
            reportProgress();
        }
        releasePlayer();
        WeakReference weakReference = activeInstance;
        // Cleared only when the reference still points at this instance, so a newer activity stays
        // registered.
        if ((weakReference != null ? weakReference.get() : null) == this) {
            activeInstance = null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            BackCallbackHandler backCallbackHandler = this.backCallback;
            if (backCallbackHandler != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallbackHandler);
            }
        }
        super.onDestroy();
    }

    public final void onPause() {
        boolean wasPlaying = false;
        // After finishWithResult this whole block is skipped, so a finishing activity sends no
        // background event.
        if (!this.finished) {
            ExoPlayerImpl exoPlayerImpl = this.player;
            if (exoPlayerImpl != null && exoPlayerImpl.isPlaying()) {
                wasPlaying = true;
            }
            // Playing state is captured before pausing, because after setPlayWhenReady(false)
            // isPlaying would report false.
            this.resumeOnReturn = wasPlaying;
            if (exoPlayerImpl != null) {
                exoPlayerImpl.setPlayWhenReady(false);
            }
            reportProgress();
            Callback callback = eventSink;
            if (callback != null) {
                Map map = Collections.singletonMap("type", "background");
                callback.dispatch(map);
            }
        }
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        updateFullscreenUi();
        // Playback restarts only if onPause had paused an active player. The flag is then cleared
        // on every resume, whatever the path.
        if (this.resumeOnReturn && !this.finished) {
            ExoPlayerImpl exoPlayerImpl = this.player;
            if (exoPlayerImpl != null) {
                exoPlayerImpl.setPlayWhenReady(true);
            }
        }
        this.resumeOnReturn = false;
    }

    public final void onSaveInstanceState(Bundle outState) {
        // Reads the player's position before saving, so positionMs in the bundle is current rather
        // than the last ticker value.
        updatePlaybackPosition();
        outState.putLong("positionMs", this.positionMs);
        outState.putBoolean("hasPlayed", this.hasPlayed);
        // onPause normally runs first and has already paused the player, so resumeOnReturn carries
        // whether it was playing before the pause.
        boolean playWhenReady = true;
        if (!this.resumeOnReturn) {
            ExoPlayerImpl exoPlayerImpl = this.player;
            if (exoPlayerImpl == null || !exoPlayerImpl.isPlaying()) {
                playWhenReady = false;
            }
        }
        outState.putBoolean("playWhenReady", playWhenReady);
        outState.putBoolean("fullscreen", this.fullscreen);
        super.onSaveInstanceState(outState);
    }

    public final void releasePlayer() {
        BasePlayerView view = this.playerView;
        if (view != null) {
            // The view is detached before the player is torn down. This runs even when player is
            // already null.
            view.setPlayer(null);
        }
        ExoPlayerImpl exoPlayerImpl = this.player;
        if (exoPlayerImpl == null) {
            return;
        }
        StringBuilder logBuilder = new StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(exoPlayerImpl))).append(" [AndroidXMedia3/1.11.1] [")
                .append(MathUtils.deviceInfo).append("] [");
        String modules;
        synchronized (ModuleRegistry.class) {
            modules = ModuleRegistry.registeredModulesString;
        }
        Scheduler.logInfo("ExoPlayerImpl", logBuilder.append(modules).append("]").toString());
        exoPlayerImpl.verifyApplicationThread();
        BecomingNoisyHandler noisyHandler = exoPlayerImpl.audioBecomingNoisyManager;
        noisyHandler.setEnabled(false);
        exoPlayerImpl.wakeLockManager.setStayAwake(false);
        exoPlayerImpl.wifiLockManager.setWifiLockHeld(false);
        DeviceIdListenerRegistration registration = exoPlayerImpl.deviceIdListenerRegistration;
        if (registration != null && Build.VERSION.SDK_INT >= 34) {
            Context context = (Context) ((WeakReference) registration.contextRef).get();
            if (context != null) {
                context.unregisterDeviceIdChangeListener((DeviceIdChangeCallback) registration.listener);
            }
        }
        StateHandler stateHandler = exoPlayerImpl.pendingUpdate;
        stateHandler.updateTask.cancel();
        stateHandler.handler.removeCallbacks(stateHandler.token);
        InternalPlayer internalPlayer = exoPlayerImpl.internalPlayer;
        boolean releasedInTime;
        // A release message is sent only if the internal player is not yet marked released and its
        // looper thread is still alive; otherwise the release counts as done in time.
        if (!internalPlayer.released && internalPlayer.looper.getThread().isAlive()) {
            internalPlayer.released = true;
            // Ask the playback thread to release and wait for it, bounded by the release timeout
            Latch waiter = new Latch(internalPlayer.clock);
            internalPlayer.handler.obtainMessage(7, waiter).sendToTarget();
            releasedInTime = waiter.awaitMillis(internalPlayer.releaseTimeoutMs);
        } else {
            releasedInTime = true;
        }
        // If the playback thread did not confirm within the timeout, listeners get an event built
        // from PlayerEvent(14) before they are released.
        if (!releasedInTime) {
            exoPlayerImpl.listeners.sendEvent(10, new PlayerEvent(14));
        }
        exoPlayerImpl.listeners.release();
        exoPlayerImpl.playbackInfoUpdateHandler.clearMessages();
        BandwidthEstimator bandwidthEstimator = exoPlayerImpl.bandwidthMeter;
        AnalyticsDispatcher collector = exoPlayerImpl.analyticsCollector;
        CopyOnWriteArrayList holders = (CopyOnWriteArrayList) bandwidthEstimator.eventDispatcher.listeners;
        // Removes every holder whose listener is the analytics collector from the bandwidth meter.
        // The copy-on-write list iterates over a snapshot, so removing while looping does not
        // disturb the loop.
        for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) holders) {
            if (holder.listener == collector) {
                holder.released = true;
                holders.remove(holder);
            }
        }
        PlayerStateSnapshot state = exoPlayerImpl.playbackInfo;
        if (state.sleeping) {
            exoPlayerImpl.playbackInfo = state.withoutSleeping();
        }
        // The stored state is moved to idle, its loading period is reset to the current period,
        // the buffered position is set to the playback position, and the total buffered duration
        // is set to 0.
        PlayerStateSnapshot idleState = ExoPlayerImpl.withPlaybackState(exoPlayerImpl.playbackInfo, 1);
        exoPlayerImpl.playbackInfo = idleState;
        PlayerStateSnapshot loadingState = idleState.withLoadingPeriod(idleState.periodId);
        exoPlayerImpl.playbackInfo = loadingState;
        loadingState.bufferedPositionUs = loadingState.positionUs;
        exoPlayerImpl.playbackInfo.totalBufferedDurationUs = 0L;
        AnalyticsDispatcher analytics = exoPlayerImpl.analyticsCollector;
        PlayerHandler analyticsHandler = analytics.handler;
        analyticsHandler.post(new Task(4, analytics));
        exoPlayerImpl.clearVideoSurface();
        // The player's own surface is released and the field cleared after the video surface is
        // detached.
        Surface surface = exoPlayerImpl.ownedSurface;
        if (surface != null) {
            surface.release();
            exoPlayerImpl.ownedSurface = null;
        }
        exoPlayerImpl.videoSize = Frame.EMPTY;
        // This marks the player released, so onCreate's playerReleased checks skip their steps.
        exoPlayerImpl.playerReleased = true;
        // The consistency check runs only when the timeline is non-empty. It passes whether the
        // current period is found, with a formatted message, to Validators.checkStateWithMessage.
        if (!exoPlayerImpl.playbackInfo.timeline.isEmpty()) {
            PlayerStateSnapshot current = exoPlayerImpl.playbackInfo;
            boolean periodFound = current.timeline.indexOfPeriod(current.periodId.periodUid) != -1;
            Object[] args = new Object[3];
            PlayerStateSnapshot latest = exoPlayerImpl.playbackInfo;
            args[0] = latest.periodId.periodUid;
            args[1] = latest.timeline.getClass().getName();
            args[2] = exoPlayerImpl.playbackInfo.timeline.periodCount();
            Validators.checkStateWithMessage(String.format(Locale.US, "periodUid %s not found in timeline %s with size %d", args), periodFound);
        }
        // Cleared last, so every method that reads player afterwards sees null and skips its work.
        this.player = null;
    }

    public final void reportProgress() {
        updatePlaybackPosition();
        // Nothing is sent until hasPlayed is true, so the map always carries hasPlayed as true.
        if (this.hasPlayed) {
            Callback callback = eventSink;
            if (callback != null) {
                callback.dispatch(MapsKt.mapOf(
                        new Pair("type", "progress"),
                        new Pair("positionMs", Long.valueOf(this.positionMs)),
                        new Pair("durationMs", Long.valueOf(this.durationMs)),
                        new Pair("hasPlayed", Boolean.TRUE),
                        new Pair("completed", Boolean.valueOf(this.completed))));
            }
        }
    }

    /**
     * The controller timeout is set to 0 before the dialog opens; the dismiss listener gets this
     * activity. Any earlier dialog is dismissed so only one is tracked.
     */
    public final void showChoiceDialog(String title, List items, int selected, Function1 onSelected) {
        BasePlayerView view = this.playerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        view.setControllerShowTimeoutMs(0);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        String[] strArr = (String[]) items.toArray(new String[0]);
        // The selected index is passed unchanged as the checked item, and choices go to onSelected
        // through DialogClickListener. Cancel has no listener and only closes the dialog.
        AlertDialog dialogCreate = new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems((CharSequence[]) strArr, selected, new DialogClickListener(3, onSelected)).setNegativeButton(localize("İptal", "Cancel"), null).create();
        dialogCreate.setOnDismissListener(new DialogDismissListener(this));
        dialogCreate.show();
        this.dialog = dialogCreate;
    }

    public final void showPlaybackError() {
        // Skipped while finishing, so no dialog appears after finishWithResult or when the
        // activity is going away.
        if (isFinishing() || this.finished) {
            return;
        }
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog offers Retry, Compatibility and Exit, each through DialogClickListener with a
        // different index. Cancelling it goes to DialogCancelListener.
        this.dialog = new AlertDialog.Builder(this).setTitle(localize("Yayın açılamadı", "Unable to play")).setMessage(localize("Tekrar deneyebilir veya uyumluluk oynatıcısını kullanabilirsiniz.", "Try again or use the compatibility player.")).setPositiveButton(localize("Tekrar dene", "Retry"), new DialogClickListener(0, this)).setNeutralButton(localize("Uyumluluk", "Compatibility"), new DialogClickListener(1, this)).setNegativeButton(localize("Çık", "Exit"), new DialogClickListener(2, this)).setOnCancelListener(new DialogCancelListener(this)).show();
    }

    public final void showTrackSelector(int trackType) {
        ExoPlayerImpl exoPlayerImpl = this.player;
        if (exoPlayerImpl == null) {
            return;
        }
        // labels starts with Automatic, plus Off for track type 3. Each later label matches the
        // entry at the same position in tracks, shifted by those leading entries: by 1 for type 3
        // at index 1, by 2 otherwise.
        ArrayList tracks = new ArrayList();
        ArrayList labels = CollectionsKt.arrayListOf(new String[]{localize("Otomatik", "Automatic")});
        if (trackType == 3) {
            labels.add(localize("Kapalı", "Off"));
        }
        // Index 1 is preselected when the track type is disabled in the selection parameters,
        // otherwise index 0. A selected track found below replaces either.
        int selected = exoPlayerImpl.getTrackSelectionParameters().disabledTrackTypes.contains(trackType) ? 1 : 0;
        ReadOnlyListIterator iterator = exoPlayerImpl.getCurrentTracks().groups.listIterator(0);
        while (iterator.hasNext()) {
            TrackGroupInfo groupInfo = (TrackGroupInfo) iterator.next();
            TrackGroup trackGroup = groupInfo.mediaTrackGroup;
            if (trackGroup.type == trackType) {
                int length = groupInfo.length;
                for (int index = 0; index < length; index++) {
                    // Only tracks that the group marks as supported are listed, so an index in
                    // tracks may skip positions within a group.
                    if (groupInfo.isTrackSupported(index)) {
                        TrackFormat format = trackGroup.formats[index];
                        String label = format.label;
                        String language = format.language;
                        // The language "und" is treated like a missing language.
                        if (language == null || language.equals("und")) {
                            language = null;
                        }
                        String[] parts = {label, language};
                        ArrayList nonNullParts = new ArrayList();
                        for (int i = 0; i < 2; i++) {
                            String part = parts[i];
                            if (part != null) {
                                nonNullParts.add(part);
                            }
                        }
                        // Label and language are joined after removing duplicates. For example,
                        // "English" with "en" gives "English · en", "en" with "en" gives "en", and
                        // neither gives a blank name.
                        String name = CollectionsKt.joinToString(CollectionsKt.toList(new LinkedHashSet(nonNullParts)), " · ", "", "", -1, "...", null);
                        if (StringsKt.isBlank(name)) {
                            // A blank name becomes a numbered fallback counting the tracks listed
                            // so far; for example, with two tracks already listed it becomes
                            // "Track 3".
                            name = localize("Parça", "Track") + " " + (tracks.size() + 1);
                        }
                        labels.add(name);
                        tracks.add(new Pair(trackGroup, Integer.valueOf(index)));
                        // If several listed tracks are selected, the last one's label index wins.
                        if (groupInfo.trackSelected[index]) {
                            selected = labels.size() - 1;
                        }
                    }
                }
            }
        }
        // Any type other than 1 gets the subtitles title.
        String title = trackType == 1 ? localize("Ses", "Audio") : localize("Altyazı", "Subtitles");
        showChoiceDialog(title, labels, selected, new TrackChoiceHandler(exoPlayerImpl, trackType, tracks));
    }

    public final void updateFullscreenUi() {
        BasePlayerView view = this.playerView;
        // Returns early before the view exists, which happens when onCreate stops at validation.
        if (view == null) {
            return;
        }
        view.setFullscreenButtonState(this.fullscreen);
        Button button = this.fullscreenButton;
        if (button != null) {
            button.setText(this.fullscreen ? localize("Tam ekrandan çık", "Exit fullscreen") : localize("Tam ekran", "Fullscreen"));
        }
        // API 30 and later hide or show the system bars through the insets controller and then
        // pass it to InsetsHelper.apply. Older versions set legacy flags on the decor view
        // instead.
        if (Build.VERSION.SDK_INT >= 30) {
            if (this.fullscreen) {
                WindowInsetsController insetsController2 = getWindow().getInsetsController();
                if (insetsController2 != null) {
                    insetsController2.hide(WindowInsets.Type.systemBars());
                }
            } else {
                WindowInsetsController insetsController3 = getWindow().getInsetsController();
                if (insetsController3 != null) {
                    insetsController3.show(WindowInsets.Type.systemBars());
                }
            }
            WindowInsetsController insetsController4 = getWindow().getInsetsController();
            if (insetsController4 != null) {
                InsetsHelper.apply(insetsController4);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(this.fullscreen ? 5894 : 256);
        }
        FrameLayout frameLayout = this.rootLayout;
        if (frameLayout != null) {
            // Asks for insets again, so the InsetsListener on the root frame sees the new bar
            // state.
            frameLayout.requestApplyInsets();
        }
    }

    public final void updatePlaybackPosition() {
        ExoPlayerImpl exoPlayerImpl = this.player;
        if (exoPlayerImpl == null) {
            return;
        }
        long position = exoPlayerImpl.getCurrentPosition();
        // A negative player position is stored as 0.
        if (position < 0) {
            position = 0;
        }
        this.positionMs = position;
        // hasPlayed needs started, a position more than 500 ms past the start position, and tracks
        // not containing type 2. For example, a start at 60000 needs a position above 60500. Once
        // set it stays true for this instance and is carried in saved state.
        if (!this.hasPlayed && this.started && position > this.startPositionMs + 500 && !exoPlayerImpl.getCurrentTracks().containsType(2)) {
            this.hasPlayed = true;
        }
        // A completed item reports its duration as its position. For example, a duration of
        // 3600000 makes positionMs 3600000 even if the player stopped slightly earlier.
        long reportedDuration = exoPlayerImpl.getDuration();
        // TIME_UNSET is the Media3 unset-time value. An unset or non-positive duration
        // is reported as 0.
        long duration = (reportedDuration == ExoPlayerImpl.TIME_UNSET || reportedDuration <= 0) ? 0L : reportedDuration;
        this.durationMs = duration;
        if (this.completed && duration > 0) {
            this.positionMs = duration;
        }
    }

    public final void updateSubtitleCues() {
        if (this.playerView == null) {
            return;
        }
        // The same line fraction is used for both the merged text cue and the repositioned bitmap
        // cues.
        float line = this.compactSubtitles ? 0.76f : 0.96f;
        ArrayList<SubtitleCue> shownCues = new ArrayList<>();
        ArrayList texts = new ArrayList();
        // Each text is collapsed and trimmed; blank texts are skipped. For example, "Hello\n
        // world" and " again " become "Hello world" and "again", joined as "Hello world again".
        for (SubtitleCue cue : (Iterable<SubtitleCue>) this.cues) {
            String text = null;
            CharSequence charSequence = cue.text;
            if (charSequence != null) {
                // Collapse all whitespace so the text cues merge into a single line
                Pattern pattern = Pattern.compile("\\s+");
                String collapsed = pattern.matcher(charSequence.toString()).replaceAll(" ");
                text = StringsKt.trim(collapsed).toString();
                if (StringsKt.isBlank(text)) {
                    text = null;
                }
            }
            if (text != null) {
                texts.add(text);
            }
        }
        String joined = CollectionsKt.joinToString(texts, " ", "", "", -1, "...", null);
        // With no non-blank text no text cue is added, though bitmap cues are still shown.
        if (joined.length() > 0) {
            Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            // The merged cue is centered, placed at the chosen line fraction and horizontal
            // position 0.5, and given a size fraction of 0.94.
            shownCues.add(new SubtitleCue(joined, alignment, null, null, line, 0, 2, 0.5f, 1, Integer.MIN_VALUE, -3.4028235E38f, 0.94f, -3.4028235E38f, false, -16777216, Integer.MIN_VALUE, 0.0f, 0));
        }
        // Bitmap cues keep their image and get the same line and a centered position. A cue with
        // both text and a bitmap appears in both outputs.
        ArrayList bitmapCues = new ArrayList();
        for (Object obj : this.cues) {
            if (((SubtitleCue) obj).bitmap != null) {
                bitmapCues.add(obj);
            }
        }
        Iterator it2 = bitmapCues.iterator();
        while (it2.hasNext()) {
            SubtitleCueBuilder cueBuilder = ((SubtitleCue) it2.next()).buildUpon();
            cueBuilder.line = line;
            cueBuilder.lineType = 0;
            cueBuilder.lineAnchor = 2;
            cueBuilder.position = 0.5f;
            cueBuilder.positionAnchor = 1;
            shownCues.add(cueBuilder.build());
        }
        BasePlayerView view = this.playerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        SubtitleView subtitleView = view.getSubtitleView();
        if (subtitleView != null) {
            // The view receives only the rebuilt list, not the original cues.
            subtitleView.setCues(shownCues);
        }
    }

    public final void applyFitMode(String mode) {
        this.fitMode = mode;
        FitPlayerView fitView = this.playerView;
        if (fitView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // Only "ratio16x9" and "ratio4x3" force a ratio, 1.7777778 and 1.3333334. Any other mode
        // stores 0, which means no forced ratio.
        fitView.forcedAspectRatio = "ratio16x9".equals(mode) ? 1.7777778f : "ratio4x3".equals(mode) ? 1.3333334f : 0.0f;
        BasePlayerView view = this.playerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // "cover" maps to resize mode 4, "fill" to 3, and everything else, including "contain" and
        // the ratio modes, to 0.
        view.setResizeMode("cover".equals(mode) ? 4 : "fill".equals(mode) ? 3 : 0);
        FitPlayerView fitView2 = this.playerView;
        if (fitView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        AspectRatioFrameLayout contentFrame = (AspectRatioFrameLayout) fitView2.findViewById(R.id.exo_content_frame);
        if (contentFrame != null) {
            // A forced ratio overrides the video's own aspect ratio
            float forced = fitView2.forcedAspectRatio;
            // For example, "ratio4x3" sets the frame to 1.3333334 whatever the video is, while
            // "cover" leaves the forced ratio at 0, so the frame uses videoAspectRatio.
            contentFrame.setAspectRatio(!(forced > 0.0f) ? fitView2.videoAspectRatio : forced);
        }
    }

    public final void applySubtitleStyle() {
        boolean blackText = "black".equals(this.getIntent().getStringExtra("subtitleColor"));
        double requestedSize = this.getIntent().getDoubleExtra("subtitleSize", 0.0d);
        int shortSide = Math.min(this.getResources().getConfiguration().screenWidthDp, this.getResources().getConfiguration().screenHeightDp);
        float textSize;
        // An explicit size is used only within 8..72; NaN and infinity fail these checks. For
        // example, 40 is used as given, while 100 or the default 0 falls back to screen scaling.
        if (Math.abs(requestedSize) <= Double.MAX_VALUE && 8.0d <= requestedSize && requestedSize <= 72.0d) {
            textSize = (float) requestedSize;
        } else {
            // Scale with the shorter screen side, clamped to 22..36
            textSize = shortSide * 0.04f;
            if (textSize < 22.0f) {
                textSize = 22.0f;
            } else if (textSize > 36.0f) {
                textSize = 36.0f;
            }
        }
        BasePlayerView view = this.playerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        SubtitleView subtitleView = view.getSubtitleView();
        if (subtitleView != null) {
            // Embedded styles and font sizes are turned off so the size and colors set here take
            // effect instead of those in the stream.
            subtitleView.setApplyEmbeddedStyles(false);
            subtitleView.setApplyEmbeddedFontSizes(false);
            Context context = subtitleView.getContext();
            // The size is converted from dp to pixels using the subtitle view's display metrics,
            // or the system resources when the view has no context.
            float textSizePx = TypedValue.applyDimension(1, textSize, (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics());
            subtitleView.defaultTextSizeType = 2;
            subtitleView.defaultTextSize = textSizePx;
            subtitleView.updateOutput();
            subtitleView.setBottomPaddingFraction(0.04f);
            // With "black" text the text and edge colors swap. The background is set only when
            // "subtitleBackground" is "black", and the edge type depends on "subtitleShadow",
            // which defaults to true.
            subtitleView.setStyle(new SubtitleStyle(blackText ? -16777216 : -1, "black".equals(this.getIntent().getStringExtra("subtitleBackground")) ? -16777216 : 0, 0, this.getIntent().getBooleanExtra("subtitleShadow", true) ? 1 : 0, blackText ? -1 : -16777216, null));
        }
    }

    @Override
    public final void onBackPressed() {
        // Before API 33 back presses arrive here and go through the same controller-first logic as
        // the registered callback.
        this.handleBackPress();
    }
}
