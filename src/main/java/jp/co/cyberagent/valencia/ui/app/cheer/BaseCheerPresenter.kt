/*
 * Loads cheer items and pushes them into the shared CheerSubjects; a load failure is posted to the
 * action store with this presenter as the action, which CheerErrorMapper's filter matches.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import jp.co.cyberagent.valencia.data.mapper.CheerRepository
import jp.co.cyberagent.valencia.ui.app.AppComponent

abstract class BaseCheerPresenter(
    private val provider: AppComponent,
    private val cheerRepository: CheerRepository
) {
    private val subjects: CheerSubjects = provider.cheerSubjects

    fun loadCheers() {
        cheerRepository.getCheerItems()
                .subscribe(
                        { it -> subjects.cheerItemsSubject.onNext(it) },
                        { e -> provider.actionStore.postError(this, e) })
    }
}
