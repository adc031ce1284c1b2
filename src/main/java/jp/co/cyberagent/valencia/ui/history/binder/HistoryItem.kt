/*
 * Gives history binders a common way to expose the program each row shows.
 */
package jp.co.cyberagent.valencia.ui.history.binder

import jp.co.cyberagent.valencia.data.model.Program

interface HistoryItem {
    val program: Program
}
