/*
 * Turns project detail screen requests into repository calls and writes the results into
 * ProjectStore, mostly keyed by screenId. On success the results go into the store's tables or
 * subjects; on failure they go to store.onError, usually with a listener that reruns the same
 * method with the same arguments. Paged loads publish response.meta?.nextMarker to
 * store.projectsMarker, which is an empty Optional when the response has no marker.
 */
package jp.co.cyberagent.valencia.ui.project.detail

import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.util.Optional

class ProjectActions(private val store: ProjectStore,
                     private val projectRepository: ProjectRepository,
                     private val dispatcherAction: ModelUpdateDispatcher,
                     private val channelRepository: ChannelRepository) {

    fun refresh() {
        // Because refreshSubject is a BehaviorSubject, late subscribers still receive the latest
        // refresh signal.
        store.refreshSubject.onNext(Unit)
    }

    fun loadProject(screenId: String, projectId: String) {
        // Starts two independent requests, one for the project and one for the supporter ranking,
        // and each reports its own error.
        projectRepository.getProject(projectId).subscribe({ project ->
            dispatcherAction.applyProject(project)
            store.projectCache.insertProject(screenId, project)
            store.bonusStore.replaceBonuses(screenId, project.bonuses)
        }, { error: Throwable ->
            if (error is RetrofitException) {
                // Takes the code of the first error in the parsed body, and a null at any step
                // yields null. For example, codes 10 and 20 give ProjectExtra(10), and an empty
                // list gives null.
                val projectExtra = error.parseErrorBody()?.errors?.firstOrNull()?.code?.let {
                    ProjectExtra(it)
                }
                // API errors without an error code are reported with a retry
                if (projectExtra != null) {
                    // With a code, the error carries a ProjectExtra and gets no retry listener.
                    store.onError(this, error, projectExtra)
                } else {
                    store.onError(this, error, errorListener = { loadProject(screenId, projectId) })
                }
            } else {
                store.onError(this, error)
            }
        })
        projectRepository.getSupporterRanking(projectId).subscribe({ ranking ->
            store.rankingSubject.onNext(ranking)
        }, { error: Throwable ->
            store.onError(this, error)
        })
        // Every project load resets the flags to an empty map.
        store.flagsSubject.onNext(mutableMapOf())
    }

    fun cacheProject(screenId: String, project: Project) {
        store.projectCache.insertProject(screenId, project)
    }

    fun updateFlags(map: Map<String, Boolean>) {
        store.flagsSubject.onNext(map)
    }

    fun publishRanking(supporterRanking: SupporterRanking) {
        store.rankingSubject.onNext(supporterRanking)
    }

    fun loadProjectList(screenId: String) {
        // The first page uses a null marker and a page size of 25, and replaceProjects drops the
        // list this screen held before.
        projectRepository.getProjectsByCheering(null, 25).subscribeOn(Schedulers.io()).subscribe({ response ->
            store.projectCache.replaceProjects(screenId, response.data)
            store.projectsMarker.onNext(Optional.ofNullable(response.meta?.nextMarker))

            // Only an empty first page gets an explicit notifyChanged after the replace.
            if (response.data.isEmpty()) {
                store.projectCache.notifyChanged(screenId)
            }
        }, { error: Throwable ->
            store.onError(this, error, errorListener = { loadProjectList(screenId) })
        })
    }

    fun loadMoreProjects(screenId: String, projectId: String?) {
        // projectId takes the place of loadProjectList's null, so it acts as the page marker. An
        // empty page returns early and leaves both the cache and projectsMarker unchanged.
        projectRepository.getProjectsByCheering(projectId, 25).subscribeOn(Schedulers.io()).subscribe({ response ->
            if (response.data.isEmpty()) {
                // no more load
                return@subscribe
            }
            store.projectCache.insertProjects(screenId, response.data)
            store.projectsMarker.onNext(Optional.ofNullable(response.meta?.nextMarker))
        }, { error: Throwable ->
            store.onError(this, error, errorListener = { loadMoreProjects(screenId, projectId) })
        })
    }

    fun loadCheerHistory(projectId: String) {
        // Each page is emitted as it arrives, and nothing here merges pages. The marker goes to
        // projectsMarker, the same subject the project list uses, so whichever response came last
        // sets its value.
        projectRepository.getProjectCheerHistory(projectId, null, 25).subscribeOn(Schedulers.io()).subscribe({ response ->
            store.cheerHistorySubject.onNext(response.data)
            store.projectsMarker.onNext(Optional.ofNullable(response.meta?.nextMarker))
        }, { error: Throwable ->
            store.onError(this, error, errorListener = { loadCheerHistory(projectId) })
        })
    }

    fun loadMoreCheerHistory(projectId: String, nextMarker: String?) {
        projectRepository.getProjectCheerHistory(projectId, nextMarker, 25).subscribeOn(Schedulers.io()).subscribe({ response ->
            store.cheerHistorySubject.onNext(response.data)
            store.projectsMarker.onNext(Optional.ofNullable(response.meta?.nextMarker))
        }, { error: Throwable ->
            store.onError(this, error, errorListener = { loadMoreCheerHistory(projectId, nextMarker) })
        })
    }

    fun loadChannel(screenId: String, channelId: String) {
        channelRepository.fetchChannel(channelId).subscribe({ channel ->
            store.channelStore.insertChannel(screenId, channel)
        }, { error: Throwable ->
            store.onError(this, error, errorListener = { loadChannel(screenId, channelId) })
        })
    }

    fun loadBonus(screenId: String, projectId: String, bonusId: String) {
        projectRepository.getProjectBonus(projectId, bonusId)
                .subscribeOn(Schedulers.io())
                .subscribe({ bonus ->
                    store.bonusStore.insertBonus(screenId, bonus)
                    // bonusId is emitted on cheerMarker only after the bonus is stored for the
                    // screen.
                    store.cheerMarker.onNext(Optional.of(bonusId))
                }, { error: Throwable ->
                    store.onError(this, error, errorListener = { loadBonus(screenId, projectId, bonusId) })
                })
    }

    companion object
}
