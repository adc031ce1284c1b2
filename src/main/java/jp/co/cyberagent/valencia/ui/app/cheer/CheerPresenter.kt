/*
 * Sends a cheer for a project and spreads the result. On success the balance and items go to the
 * shared balance stream, the project is updated with the returned bonuses and total point, and
 * each bonus is applied through the ModelUpdateDispatcher. On failure, the first error code from
 * the parsed response body becomes a CheerExtra posted with the error, which is what
 * CheerErrorMapper switches on.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.CheerRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher

class CheerPresenter(private val provider: AppModule, private val cheerRepository: CheerRepository, private val projectRepository: ProjectRepository, private val dispatcherAction: ModelUpdateDispatcher) : BaseCheerPresenter(provider, cheerRepository) {
    private val subjects: CheerSubjects = provider.cheerSubjects

    fun sendCheer(project: Project, coin: Int, point: Int, forceRefresh: Boolean = true, cheerItems: List<CheeredItem>) {
        projectRepository.postCheer(project.id, coin, point, forceRefresh, cheerItems)
                .subscribe(
                        { result ->
                            subjects.balanceSubject.onNext(Pair(result, cheerItems))
                            // copy keeps every other field of the passed project; only bonuses and
                            // totalPoint come from the server result.
                            val projectModified = project.copy(
                                    bonuses = result.bonuses,
                                    totalPoint = result.totalPoint
                            )
                            dispatcherAction.applyProject(projectModified)
                            for (bonus in result.bonuses) {
                                dispatcherAction.applyBonus(bonus)
                            }
                        },
                        { error ->
                            val errorCode = (error as? RetrofitException)?.parseErrorBody()?.errors?.firstOrNull()?.code
                            val cheerExtra: CheerExtra? = if (errorCode != null)
                                CheerExtra(errorCode, project, coin, point, cheerItems)
                            else null
                            // With a null extra, CheerErrorMapper falls back to the generic
                            // failure message.
                            provider.actionStore.postError(this, error, cheerExtra)
                        })
    }
}
