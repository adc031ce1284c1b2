// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import java.util.ArrayList;
import java.util.List;

/** Keeps what was loaded and the play/pause/seek state it was told; there is no receiver behind it. */
public class RemoteMediaClient {
    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private MediaStatus mediaStatus;
    private long position;

    public void addListener(Listener listener) { listeners.add(listener); }

    public void removeListener(Listener listener) { listeners.remove(listener); }

    /**
     * periodMs is ignored and progress listeners are never called here; the framework calls them
     * periodically at that interval.
     */
    public void addProgressListener(ProgressListener listener, long periodMs) { progressListeners.add(listener); }

    public void removeProgressListener(ProgressListener listener) { progressListeners.remove(listener); }

    public MediaInfo getMediaInfo() { return mediaInfo; }

    public MediaStatus getMediaStatus() { return mediaStatus; }

    /**
     * Always 0 here; the framework gives the loaded media's duration.
     */
    public long getStreamDuration() { return 0L; }

    /**
     * Stays at the load or seek position during play; the framework's estimate advances.
     */
    public long getApproximateStreamPosition() { return position; }

    public void load(MediaInfo info, boolean autoplay, long playPosition) {
        mediaInfo = info;
        position = playPosition;
        setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
    }

    public void play() { setState(MediaStatus.PLAYER_STATE_PLAYING); }

    public void pause() { setState(MediaStatus.PLAYER_STATE_PAUSED); }

    public void seek(long positionMs) { position = positionMs; }

    /** Stops what the receiver plays (called by SessionManager.endCurrentSession(true)): it goes idle and forgets the media. */
    public void stop() {
        mediaInfo = null;
        setState(MediaStatus.PLAYER_STATE_IDLE);
    }

    private void setState(int state) {
        for (Listener l : new ArrayList<>(listeners)) l.onSendingRemoteMediaRequest();
        mediaStatus = new MediaStatus(state, MediaStatus.IDLE_REASON_NONE);
        for (Listener l : new ArrayList<>(listeners)) l.onStatusUpdated();
    }
}
