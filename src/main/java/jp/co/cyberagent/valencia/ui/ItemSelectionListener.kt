/*
 * Receives the user's picks from lists. There is a separate callback for a channel, a program and
 * a cheer action, so an implementer handles each kind of item directly.
 */
package jp.co.cyberagent.valencia.ui

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Program

interface ItemSelectionListener {

    fun onChannelSelected(channel: Channel)

    fun onProgramSelected(program: Program)

    fun onCheerActionSelected(cheerAction: CheerAction)
}
