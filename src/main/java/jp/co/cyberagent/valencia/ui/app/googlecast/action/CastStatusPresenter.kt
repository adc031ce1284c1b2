/*
 * Turns cast and player state, held in shared processors of an AppModule, into a single
 * PlaybackState for the player UI. The public streams are the castSubjects processors themselves,
 * and some are filtered through distinctUntilChanged. subscribe wires two combineLatest chains.
 * The first merges remote media status, media info and cast state into a RemotePlaybackState and
 * pushes it into statusHolder. The second combines that status with the casting program, the
 * player program and the program views, maps the result through ViewStateMapper and publishes it
 * to playbackState. release resets playbackState to EMPTY and disposes both chains, so subscribe
 * must be called again to resume.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast.action

import com.google.android.gms.cast.MediaStatus
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.app.googlecast.RemoteMediaInfo
import jp.co.cyberagent.valencia.ui.app.googlecast.RemotePlaybackState
import jp.co.cyberagent.valencia.ui.app.googlecast.RemotePlayerController
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class CastStatusPresenter(provider: AppModule) : RemotePlayerController {

    private val appDependencies: AppModule = provider

    val castTitle: Flowable<String>
        get() = appDependencies.castSubjects.castTitle.distinctUntilChanged()

    val programViews: FlowableProcessor<Program>
        get() = appDependencies.castSubjects.programViews

    val remoteMediaInfo: Flowable<RemoteMediaInfo>
        get() = appDependencies.castSubjects.remoteMediaInfo.distinctUntilChanged()

    val remoteMediaStatus: FlowableProcessor<Optional<MediaStatus>>
        get() = appDependencies.castSubjects.remoteMediaStatus

    val goCastState: Flowable<Int>
        get() = appDependencies.castSubjects.state.distinctUntilChanged()

    /**
     * Returns the processor itself rather than a read-only view, so subscribe both writes to it
     * and reads from it.
     */
    override fun observeStatus(): FlowableProcessor<Optional<CastPlaybackState>> {
        return appDependencies.castSubjects.statusHolder
    }

    override fun observePosition(): Flowable<Long> {
        return appDependencies.castSubjects.remoteMediaPosition.distinctUntilChanged()
    }

    override fun observePlayerState(): FlowableProcessor<PlaybackState> {
        return appDependencies.castSubjects.playbackState
    }

    override fun observeDuration(): FlowableProcessor<Long> {
        return appDependencies.castSubjects.duration
    }

    /**
     * Reuses the same processor as observePosition but without distinctUntilChanged, so repeated
     * position values reach subscribers here as well.
     */
    override fun observeBufferedPosition(): FlowableProcessor<Long> {
        return appDependencies.castSubjects.remoteMediaPosition
    }

    fun subscribe() {
        // A fresh group on each subscribe: release disposed the last one.
        disposables = CompositeDisposable()

        // combineLatest emits nothing until all three sources have a value. goCastState starts
        // with a default, but remoteMediaStatus and remoteMediaInfo are created without one, so
        // statusHolder keeps its empty default until both of them emit.
        Flowables.combineLatest(
                remoteMediaStatus,
                remoteMediaInfo,
                goCastState) { mediaStatus, remoteMediaInfo, castState -> RemotePlaybackState(mediaStatus, remoteMediaInfo, castState) }
                .subscribe { appDependencies.castSubjects.statusHolder.onNext(Optional.of(it)) }
                .addTo(disposables)

        // programViews is seeded with the first player program value through startWith, so this
        // chain can emit before programViews itself does. playerProgram is passed on still
        // wrapped, because MergedValue accepts it as an Optional.
        Flowables.combineLatest(
                observeStatus().unwrapPresentFlowable(),
                castingProgram.unwrapPresentFlowable(),
                playerProgram,
                programViews.startWith(playerProgram.unwrapPresentFlowable().take(1))) { status, casting, player, views ->
            MergedValue(status, casting, player, views)
        }
                .map(ViewStateMapper)
                .distinctUntilChanged()
                .subscribe {
                    Timber.d("[Google Cast] castMessageType=%s", it)
                    // Because of the distinctUntilChanged above, only changes of PlaybackState
                    // reach playbackState, not every upstream emission.
                    observePlayerState().onNext(it)
                }
                .addTo(disposables)
    }

    override fun release() {
        // EMPTY is pushed before disposing so that current observers see the reset. playbackState
        // is a BehaviorProcessor, so observers that subscribe later also receive EMPTY.
        observePlayerState().onNext(PlaybackState.EMPTY)

        disposables.dispose()
    }

    private val playerProgram: FlowableProcessor<Optional<Program>>
        get() = appDependencies.playerSubjects.programSubject

    private val castingProgram: FlowableProcessor<Optional<Program>>
        get() = appDependencies.castSubjects.program

    private var disposables = CompositeDisposable()

    // Picks the playback state to show for the current cast and player programs.
    private object ViewStateMapper : Function<MergedValue, PlaybackState> {
        // Branches are tested in order and the first true one wins, so priority matters. For
        // example, if the player's stream is connecting, the result is REMOTE_MEDIA_CONNECTING
        // whatever the pause or trial flags say. Take an on-air program that is connected and not
        // paused or in trial, with its archive published, archive subscription set and a paid
        // channel. isOnAirEnded, isWatchAgain and isSubscriptionRequired are all false, so the
        // isOnAirAvailable branch yields WATCH_AGAIN.
        override fun apply(it: MergedValue): PlaybackState {
            return when {
                it.isPlayerStreamCasting -> PlaybackState.REMOTE_MEDIA_CONNECTING
                !it.isPlayerStreamCastable -> PlaybackState.EMPTY
                it.isPaused -> PlaybackState.PAUSE
                it.isFreeTrial -> PlaybackState.FREE_TRIAL
                it.isFreeTrialOver -> PlaybackState.END_FREE_TRIAL
                it.isOnAirEnded -> PlaybackState.END_ONAIR
                it.isWatchAgain -> PlaybackState.WATCH_AGAIN
                it.isSubscriptionRequired -> PlaybackState.END_ONAIR_NEED_SUBSCRIPTION
                it.isOnAirAvailable -> PlaybackState.WATCH_AGAIN
                it.isArchiveAvailable -> PlaybackState.END_ARCHIVE
                it.isCastingOnAir -> PlaybackState.ONAIR
                it.isCastingArchive -> PlaybackState.ARCHIVE
                else -> PlaybackState.EMPTY
            }
        }
    }

    /**
     * A snapshot of one combineLatest emission; every flag below is recomputed from it on each
     * access.
     */
    private data class MergedValue(
            val googleCastStatusHolder: CastPlaybackState,
            val castingProgram: Program,
            val playerProgram: Optional<Program>,
            val currentPlayerProgramViews: Program) {

        val isPaused: Boolean
            get() = currentPlayerProgramViews.isPause

        val isFreeTrial: Boolean
            get() = currentPlayerProgramViews.isFreeTrial

        val isFreeTrialOver: Boolean
            get() = currentPlayerProgramViews.isFreeTrialOver

        /**
         * All on-air flags require the casting program to be on air and the media to be loaded.
         * This one covers the case where the archive is not yet published.
         */
        val isOnAirEnded: Boolean
            get() = isOnAirAvailable && !currentPlayerProgramViews.isArchivePublished

        val isWatchAgain: Boolean
            get() = isOnAirAvailable && currentPlayerProgramViews.isArchivePublished && !currentPlayerProgramViews.isArchiveSubscription

        /**
         * A null channel counts as unpaid, so a subscription archive on a channel-less program
         * still requires a subscription.
         */
        val isSubscriptionRequired: Boolean
            get() = isOnAirAvailable && currentPlayerProgramViews.isArchiveSubscription && !(castingProgram.channel?.isPaid() ?: false)

        val isOnAirAvailable: Boolean
            get() = isCastingOnAir && isConnected

        val isArchiveAvailable: Boolean
            get() = isCastingArchive && isConnected

        /**
         * An empty player program passes a null URL to isActiveFor.
         */
        val isPlayerStreamCastable: Boolean
            get() = googleCastStatusHolder.isActiveFor(playerProgram.getOrNull()?.getStreamUrl())

        val isConnected: Boolean
            get() = googleCastStatusHolder.isMediaLoaded

        val isPlayerStreamCasting: Boolean
            get() = googleCastStatusHolder.isConnectingTo(playerProgram.getOrNull()?.getStreamUrl())

        val isCastingOnAir: Boolean
            get() = castingProgram.isOnAir

        val isCastingArchive: Boolean
            get() = castingProgram.isArchive

        /**
         * Writes a multi-line dump: the cast status, then the same eight program fields in the
         * same order for the casting program and then for the views program.
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("\n")
            sb.append("## MergedValue ##\n")
            sb.append("googleCastStatusHolder    ").append(googleCastStatusHolder).append("\n")
            sb.append("castingProgram").append("      ")
                    .append(castingProgram.id).append(", ")
                    .append(castingProgram.isPause).append(", ")
                    .append(castingProgram.status).append(", ")
                    .append(castingProgram.livePaymentType).append(", ")
                    .append(castingProgram.archivePaymentType).append(", ")
                    .append(castingProgram.isLiveFreeTrial).append(", ")
                    .append(castingProgram.isFreeTrialOver).append(", ")
                    .append(castingProgram.paymentStatus)
                    .append("\n")
            sb.append("currentPlayerProgramViews ")
                    .append(currentPlayerProgramViews.id).append(", ")
                    .append(currentPlayerProgramViews.isPause).append(", ")
                    .append(currentPlayerProgramViews.status).append(", ")
                    .append(currentPlayerProgramViews.livePaymentType).append(", ")
                    .append(currentPlayerProgramViews.archivePaymentType).append(", ")
                    .append(currentPlayerProgramViews.isLiveFreeTrial).append(", ")
                    .append(currentPlayerProgramViews.isFreeTrialOver).append(", ")
                    .append(currentPlayerProgramViews.paymentStatus)
                    .append("\n")
            return sb.toString()
        }
    }
}
