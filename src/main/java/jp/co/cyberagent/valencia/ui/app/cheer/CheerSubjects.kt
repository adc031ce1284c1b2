package jp.co.cyberagent.valencia.ui.app.cheer

import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import kotlin.Pair

/**
 * Reached through the screen component. Presenters push into these subjects and CheerErrorMapper
 * reads them.
 */
class CheerSubjects {
    val cheerItemsSubject: io.reactivex.i.a_2<List<CheerItem>> = io.reactivex.i.a_2.m()
    val balanceSubject: io.reactivex.i.c_2<Pair<CheeredBalance, List<CheeredItem>>> = io.reactivex.i.c_2.m()
}
