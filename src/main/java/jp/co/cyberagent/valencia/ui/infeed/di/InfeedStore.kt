package jp.co.cyberagent.valencia.ui.infeed.di

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.Optional

/**
 * The single channel between both presenters. Every stream they exchange lives here.
 */
class InfeedStore(provider: AppModule): ActionDispatcher(provider) {
    val programResults: io.reactivex.i.a_2<Optional<Program>> = io.reactivex.i.a_2.m()
    /**
     * Seeded with PlayerStateChangedEvent(false, 0). progresses is likewise seeded with 0L.
     */
    val playerEvents: io.reactivex.i.b_2<PlayerStateChangedEvent> = io.reactivex.i.a_2.a(PlayerStateChangedEvent(false, 0)).n()
    val exceptions: io.reactivex.i.b_2<Exception> = io.reactivex.i.a_2.m<Exception>().n()
    val programs: io.reactivex.i.b_2<Program> = io.reactivex.i.a_2.m<Program>().n()
    val playerInfos: io.reactivex.i.b_2<VideoState> = io.reactivex.i.a_2.m<VideoState>().n()
    val playerStates: io.reactivex.i.b_2<ContentStatus> = io.reactivex.i.a_2.m<ContentStatus>().n()
    val positions: io.reactivex.i.b_2<Long> = io.reactivex.i.a_2.m<Long>().n()
    val trackingEvents: io.reactivex.i.b_2<PlaybackAction> = io.reactivex.i.c_2.m<PlaybackAction>().n()
    val playTimes: io.reactivex.i.b_2<Long> = io.reactivex.i.c_2.m<Long>().n()
    val progresses: io.reactivex.i.b_2<Long> = io.reactivex.i.a_2.a(0L).n()
}
