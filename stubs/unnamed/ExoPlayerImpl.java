// Stand-in for Media3's ExoPlayerImpl: a plain player, not the engine.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

/**
 * Opens the item on its playback thread (InternalPlayer) and keeps the state the activity reads.
 * Nothing is decoded: the position follows the clock while playing, and reaching a known
 * duration ends playback. Call it on the thread that made it; listeners hear about it there.
 */
public final class ExoPlayerImpl implements Player {
    public static final long TIME_UNSET = -9223372036854775807L;

    static {
        ModuleRegistry.registerModule("media3.exoplayer");
    }

    public final Context context;
    public final Looper applicationLooper;
    public final TimeSource clock;
    public final long seekBackIncrementMs;
    public final long seekForwardIncrementMs;
    public final HttpSourceFactory sourceFactory;
    /** Listeners of this player (MethodResult). */
    public final EventListeners listeners;
    /** Posts the playback thread's results to this player's thread. */
    public final PlayerHandler playbackInfoUpdateHandler;
    public final AnalyticsDispatcher analyticsCollector;
    public final BandwidthEstimator bandwidthMeter;
    public final BecomingNoisyHandler audioBecomingNoisyManager;
    public final WakeLockManager wakeLockManager;
    public final WifiLockManager wifiLockManager;
    public final StateHandler pendingUpdate;
    /** Registered device id listener; none is registered by this player. */
    public DeviceIdListenerRegistration deviceIdListenerRegistration;
    public final InternalPlayer internalPlayer;
    public Surface ownedSurface;
    /** Audio attributes. */
    public Chapter audioAttributes;
    /** Video size. */
    public Frame videoSize = Frame.EMPTY;
    /** Set once the player is released. */
    public boolean playerReleased;
    public PlayerStateSnapshot playbackInfo = new PlayerStateSnapshot();
    public TrackParameters trackParameters = new TrackParameters();
    public TracksInfo tracks = TracksInfo.EMPTY;
    public PlaybackSpeed speed = PlaybackSpeed.DEFAULT;
    public MediaEntry item;
    public boolean playWhenReady;
    public long durationMs = TIME_UNSET;
    public volatile long bufferedPositionMs;
    /** The position at positionRealtimeMs; it advances with the clock from there while playing. */
    public long positionMs;
    public long positionRealtimeMs;
    public PlaybackFailure error;

    public ExoPlayerImpl(PlayerBuilder builder) {
        this.context = builder.context;
        this.clock = builder.clock;
        this.seekBackIncrementMs = builder.seekBackIncrementMs;
        this.seekForwardIncrementMs = builder.seekForwardIncrementMs;
        this.sourceFactory = builder.mediaSourceFactorySupplier.get().dataSourceFactory;
        this.applicationLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.listeners = new EventListeners(applicationLooper);
        this.playbackInfoUpdateHandler = new PlayerHandler(new Handler(applicationLooper));
        this.analyticsCollector = new AnalyticsDispatcher(new PlayerHandler(new Handler(applicationLooper)), new EventListeners(applicationLooper));
        listeners.add(analyticsCollector);
        this.bandwidthMeter = new BandwidthEstimator(new EventListeners(applicationLooper));
        bandwidthMeter.eventDispatcher.add(analyticsCollector);
        this.audioBecomingNoisyManager = new BecomingNoisyHandler(context, this);
        this.wakeLockManager = new WakeLockManager();
        this.wifiLockManager = new WifiLockManager();
        this.pendingUpdate = new StateHandler(new Handler(applicationLooper), new Task(5, this));
        this.internalPlayer = new InternalPlayer(this, clock, builder.releaseTimeoutMs);
    }

    /** Throws when called off the player's thread. */
    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** Sends a renderer message (track type, message type, payload) to the playback thread. */
    public void sendRendererMessage(int trackType, int messageType, Chapter payload) {
        internalPlayer.handler.obtainMessage(14, trackType, messageType, payload).sendToTarget();
    }

    /** Sets the item and the position to start at (the unset time: 0). */
    public void setMediaItem(MediaEntry item, long startPositionMs) {
        verifyApplicationThread();
        this.item = item;
        this.durationMs = TIME_UNSET;
        this.tracks = TracksInfo.EMPTY;
        this.positionMs = startPositionMs == TIME_UNSET ? 0L : startPositionMs;
        this.positionRealtimeMs = clock.elapsedRealtime();
        PlayerStateSnapshot state = playbackInfo.copy();
        state.timeline = new MediaTimeline(new Object[]{item});
        state.periodId = new MediaPeriodId(item);
        state.loadingPeriodId = state.periodId;
        state.positionUs = positionMs * 1000L;
        playbackInfo = state;
        if (playbackInfo.playbackState != 1) {
            setState(1);
        }
    }

    /** Prepares: from idle (also after an error) the item is opened again. */
    public void prepare() {
        verifyApplicationThread();
        if (playerReleased || item == null || playbackInfo.playbackState != 1) return;
        error = null;
        setState(2);
        internalPlayer.handler.obtainMessage(0, item).sendToTarget();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        freeze();
        this.playWhenReady = playWhenReady;
        schedule();
    }

    public boolean isPlaying() {
        return playWhenReady && playbackInfo.playbackState == 3;
    }

    public long getCurrentPosition() {
        if (!isPlaying()) return positionMs;
        long position = positionMs + (long) ((clock.elapsedRealtime() - positionRealtimeMs) * speed.speed);
        return durationMs != TIME_UNSET ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekBack() {
        seekTo(Math.max(0L, getCurrentPosition() - seekBackIncrementMs));
    }

    public void seekForward() {
        long position = getCurrentPosition() + seekForwardIncrementMs;
        seekTo(durationMs != TIME_UNSET ? Math.min(position, durationMs) : position);
    }

    public void seekTo(long positionMs) {
        verifyApplicationThread();
        this.positionMs = positionMs;
        this.positionRealtimeMs = clock.elapsedRealtime();
        playbackInfo.positionUs = positionMs * 1000L;
        if (playbackInfo.playbackState == 4 && positionMs < durationMs) {
            setState(3);
        }
        schedule();
    }

    public PlaybackSpeed getPlaybackParameters() {
        return speed;
    }

    public void setPlaybackParameters(PlaybackSpeed speed) {
        verifyApplicationThread();
        freeze();
        this.speed = speed;
        schedule();
    }

    /** The current tracks. */
    public TracksInfo getCurrentTracks() {
        return tracks;
    }

    /** The track selection parameters. */
    public TrackParameters getTrackSelectionParameters() {
        return trackParameters;
    }

    /** Replaces the track selection parameters and selects again. */
    public void setTrackSelectionParameters(TrackParameters parameters) {
        verifyApplicationThread();
        this.trackParameters = parameters;
        this.tracks = tracks.select(parameters);
        listeners.queueEvent(2, new ChannelHandler(10, tracks));
        listeners.flushEvents();
    }

    /**
     * Drops the video output; this player has none besides ownedSurface, which its owner
     * releases.
     */
    public void clearVideoSurface() {
        videoSize = Frame.EMPTY;
    }

    /** A copy of the state with another playback state. */
    public static PlayerStateSnapshot withPlaybackState(PlayerStateSnapshot state, int playbackState) {
        PlayerStateSnapshot copy = state.copy();
        copy.playbackState = playbackState;
        return copy;
    }

    /** Runs on this thread when the playback thread opened the item. */
    public void onLoaded(long durationMs, List groups, Frame size) {
        if (playerReleased || playbackInfo.playbackState != 2) return;
        this.durationMs = durationMs;
        this.tracks = new TracksInfo(groups).select(trackParameters);
        listeners.queueEvent(2, new ChannelHandler(10, tracks));
        if (size != Frame.EMPTY) {
            videoSize = size;
            listeners.queueEvent(25, new ChannelHandler(13, size));
        }
        listeners.flushEvents();
        setState(durationMs != TIME_UNSET && positionMs >= durationMs ? 4 : 3);
    }

    /** Runs on this thread when the item could not be opened: idle with the error. */
    public void onLoadError(PlaybackFailure failure) {
        if (playerReleased) return;
        this.error = failure;
        setState(1);
        listeners.queueEvent(10, new ChannelHandler(8, failure));
        listeners.flushEvents();
    }

    /** The update task: playback ends once the position reaches a known duration. */
    public void updatePlaybackState() {
        if (playerReleased) return;
        if (isPlaying() && durationMs != TIME_UNSET && getCurrentPosition() >= durationMs) {
            setState(4);
        } else {
            schedule();
        }
    }

    private void setState(int playbackState) {
        freeze();
        if (playbackState == 4) {
            positionMs = durationMs;
            playbackInfo.positionUs = durationMs * 1000L;
        }
        playbackInfo = withPlaybackState(playbackInfo, playbackState);
        listeners.sendEvent(4, new PlayerEvent(4, playbackState));
        schedule();
    }

    /** Makes the position computed now the new starting point. */
    private void freeze() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = clock.elapsedRealtime();
        playbackInfo.positionUs = positionMs * 1000L;
    }

    /** Posts the update task for when the position reaches the duration. */
    private void schedule() {
        pendingUpdate.handler.removeCallbacks(pendingUpdate.token);
        if (!playerReleased && isPlaying() && durationMs != TIME_UNSET) {
            pendingUpdate.handler.postDelayed(pendingUpdate.token, Math.max(0L, (long) ((durationMs - getCurrentPosition()) / speed.speed)));
        }
    }
}
