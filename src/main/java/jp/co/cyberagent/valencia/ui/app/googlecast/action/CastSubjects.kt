/*
 * Holds the shared Rx processors through which cast code publishes and reads program, title,
 * media, position and state values. Each processor is serialized, so onNext may be called from
 * several threads. Behavior processors replay their latest value to new subscribers, and several
 * start with a default: the title, zero duration, EMPTY playback, NO_DEVICES_AVAILABLE and an
 * empty status. viewCount and remoteMediaPosition are publish processors, so they deliver only
 * values emitted after a subscriber arrives.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast.action

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastState
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.app.googlecast.RemoteMediaInfo
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.util.Optional

class CastSubjects {

    val program: FlowableProcessor<Optional<Program>> = BehaviorProcessor.create<Optional<Program>>().toSerialized()

    val castTitle: FlowableProcessor<String> = BehaviorProcessor.createDefault("FRESH LIVE Google Cast").toSerialized()

    val position: FlowableProcessor<Long> = BehaviorProcessor.create<Long>().toSerialized()
    /**
     * Starts at 0, so a subscriber sees a zero duration before any media reports one.
     */
    val duration: FlowableProcessor<Long> = BehaviorProcessor.createDefault(0L).toSerialized()

    val playbackState: FlowableProcessor<PlaybackState> = BehaviorProcessor.createDefault(PlaybackState.EMPTY).toSerialized()

    val programViews: FlowableProcessor<Program> = BehaviorProcessor.create<Program>().toSerialized()

    val viewCount: FlowableProcessor<Long> = PublishProcessor.create<Long>().toSerialized()

    val remoteMediaInfo: FlowableProcessor<RemoteMediaInfo> = BehaviorProcessor.create<RemoteMediaInfo>().toSerialized()

    val remoteMediaStatus: FlowableProcessor<Optional<MediaStatus>> = BehaviorProcessor.create<Optional<MediaStatus>>().toSerialized()

    /**
     * A late subscriber receives no position until the next update arrives.
     */
    val remoteMediaPosition: FlowableProcessor<Long> = PublishProcessor.create<Long>().toSerialized()

    /**
     * Carries CastState integer codes and starts at NO_DEVICES_AVAILABLE until the cast framework
     * reports another state.
     */
    val state: FlowableProcessor<Int> = BehaviorProcessor.createDefault(CastState.NO_DEVICES_AVAILABLE).toSerialized()

    /**
     * Starts empty, so readers that unwrap it see nothing until the first combined status is
     * written.
     */
    val statusHolder: FlowableProcessor<Optional<CastPlaybackState>> = BehaviorProcessor.createDefault(Optional.empty<CastPlaybackState>()).toSerialized()

    companion object
}
