/*
 * Contract for an overlay on the player: it binds a PlayerController and an SNS Action, shows and
 * hides itself, subscribes to streams and resets comments. show and hide default both flags to
 * true.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController

interface PlayerOverlay {

    fun bindPlayerProgramComponents(controller: PlayerController)

    fun bindSnsComponent(snsComponent: Action)

    fun disposeCreatedLifecycle()

    fun show(shouldShowWithoutDelay: Boolean = true, shouldChangeHideState: Boolean = true)

    fun hide(shouldHideWithoutAnimation: Boolean = true, shouldChangeHideState: Boolean = true)

    fun subscribeStreams()

    fun resetComments()
}
