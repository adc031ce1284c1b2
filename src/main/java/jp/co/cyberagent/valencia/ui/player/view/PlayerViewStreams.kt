package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.Flowable
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.prefs.commentWithTwitter
import jp.co.cyberagent.valencia.data.prefs.getCommentUserName
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

/**
 * Streams the player overlays read, derived from what the player's view model and binding hold.
 */

/** Comments can be posted only on air, for a paid program that allows comments. */
fun PlayerViewModel.commentAvailability(): Flowable<Boolean> =
        programOptionalStream.unwrapPresentFlowable()
                .map { !it.isDisabledComment && !it.isUpcoming && !it.isUnpaid && it.isOnAir }

/** The player came to its end: the seek overlay closes as it does when the player falls idle. */
fun PlayerViewModel.idleStateEvents(): Flowable<PlayerStateChangedEvent> =
        playerStateChangedStream.filter { it.isEnded }

/** The tweet-with-comment tutorial was seen (its flag in the tutorial preferences). */
fun PlayerBinding.showedTwitterTutorial(): Observable<Boolean> =
        application.commentWithTwitter.asObservable()

/** The user-name tutorial was closed (set by its close button in PlayerOverlayInputView). */
fun PlayerBinding.prefsUserNameTutorial(): Observable<Boolean> =
        application.getCommentUserName().asObservable()
