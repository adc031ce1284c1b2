package jp.co.cyberagent.valencia.ui.player.contract

import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenter
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel

/**
 * ViewModel - View間
 */
interface PlayerController {
    /**
     * This returns the presenter, while getPlayerStatus returns the view model.
     */
    fun getPlayerModel(): PlayerPresenter
    fun dispatch(action: Action)
    fun getPlayerStatus(): PlayerViewModel
    fun release()
}
