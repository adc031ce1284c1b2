package jp.co.cyberagent.valencia.ui.player.contract

import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel

/**
 * ViewModel - View間
 */
interface PlayerController {
    /**
     * playerModel is the presenter, playerStatus the view model.
     */
    val playerModel: PlayerPresenter
    fun dispatch(action: Action)
    val playerStatus: PlayerViewModel
    fun create()
}
