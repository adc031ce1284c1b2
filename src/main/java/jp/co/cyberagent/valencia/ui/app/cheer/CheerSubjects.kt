/*
 * Holds the two processors that cheer presenters write into and CheerErrorMapper reads: item lists
 * replay their latest value to new subscribers, while balance results reach only current
 * subscribers.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import kotlin.Pair

class CheerSubjects {
    val cheerItemsSubject: io.reactivex.processors.BehaviorProcessor<List<CheerItem>> = io.reactivex.processors.BehaviorProcessor.create()
    val balanceSubject: io.reactivex.processors.PublishProcessor<Pair<CheeredBalance, List<CheeredItem>>> = io.reactivex.processors.PublishProcessor.create()
}
