package jp.co.cyberagent.valencia.ui.project

import android.support.v4.app.Fragment
import android.view.Menu
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.project.detail.ProjectExtra
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.view.ToggleIconButton
import kotlinx.coroutines.experimental.rx2.awaitFirst

/**
 * Forwards UI calls to the action objects and re-exposes the stores' streams, keyed by the screen
 * id given in setScreen.
 */
class ProjectViewModel(
    private val cheerStore: CheerErrorMapper,
    private val dialogAction: DialogLauncherImpl,
    private val googleCastAction: CastPlayer,
    private val mainAction: MainActionsImpl,
    private val mainStore: MainOutputsImpl,
    private val projectAction: ProjectActions,
    private val projectStore: ProjectDetailViewModel,
    private val followingAction: FollowAction
) {
    /**
     * Must be set through setScreen before project, history, channel or any screenId-based action
     * is used; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var screenId: String
    private var isFromCheer = false
    /**
     * Built on first access with whatever screenId holds then; a later setScreen call does not
     * rebuild this flow or the two below.
     */
    private val projectFlow by lazy { projectStore.project(screenId) }
    private val historyFlow by lazy {
        // isFromCheer is also captured at first access, so it must be set before history is first
        // read.
        projectStore.loadProjectPairs(screenId, isFromCheer)
    }
    private val channelFlow by lazy {
        projectStore.loadChannel(screenId)
    }
    val orientation = mainStore.orientations
    val supporterRanking = projectStore.supporterRanking
    val cheeredBalanceSubject = cheerStore.balanceSubject
    val refreshSignal = projectStore.refreshSignal
    val errorsSubject = projectStore.errors()
    /**
     * Serialized so onNext calls from different threads are delivered one at a time.
     */
    val loadingSubject = io.reactivex.subjects.PublishSubject.create<Boolean>().toSerialized()
    val cheerHistorySubject = projectStore.projectCheerHistories
    val cheerOpenSubject = io.reactivex.subjects.PublishSubject.create<Boolean>().toSerialized()

    private val disposables = CompositeDisposable()

    /**
     * Each project emission turns loading off and opens the cheer UI, and each error turns loading
     * off. Calling this twice doubles both subscriptions until clearSubscriptions runs.
     */
    fun bindProjectEvents() {
        project.subscribe {
            loadingSubject.onNext(false)
            cheerOpenSubject.onNext(true)
        }.addTo(disposables)

        projectStore.errors().subscribe {
            loadingSubject.onNext(false)
        }.addTo(disposables)
    }

    fun clearSubscriptions() {
        // clear disposes every held subscription, including the one from setScreen, but leaves the
        // container usable for new ones.
        disposables.clear()
    }

    /**
     * Each getter returns the same lazily built stream on every read.
     */
    val project get() = projectFlow
    val history get() = historyFlow
    val channel get() = channelFlow

    fun reload() {
        projectAction.refresh()
    }

    fun setScreen(screenId: String, isFromCheer: Boolean = false) {
        this.screenId = screenId
        this.isFromCheer = isFromCheer
        // Each call adds another error subscription, so repeated calls stack handlers that each
        // emit false.
        projectStore.errors().subscribe {
            // A project error with code 20001 turns the cheer-open flag off
            if ((it.extras as? ProjectExtra)?.code == 20001) {
                cheerOpenSubject.onNext(false)
            }
        }.addTo(disposables)
    }

    fun openFragment(fragment: Fragment, view: View?) {
        mainAction.postChangeFragment(fragment, view)
    }


    fun openProject(projectId: String) {
        // The project is loaded under the current screenId, which setScreen must already have set.
        projectAction.loadProject(screenId, projectId)
    }

    fun openProjectDetail(project: Project) {
        projectAction.cacheProject(screenId, project)
    }

    fun selectSupporter(supporterRanking: SupporterRanking) {
        projectAction.publishRanking(supporterRanking)
    }

    suspend fun showCheerDialog(
        activity: android.support.v4.app.FragmentActivity,
        project: Project,
        channel: Channel
    ) {
        // Suspends until supporterRanking emits once and passes that first value; if the stream
        // completes empty, awaitFirst throws.
        dialogAction.showCheerBottomSheetDialog(
            activity,
            project,
            supporterRanking.awaitFirst(),
            channel = channel
        )
    }

    fun prepareMenu(menu: Menu, id: Int) {
        googleCastAction.attachMenuButton(menu, id)
    }

    fun followProject(projectId: String) {
        projectAction.loadCheerHistory(projectId)
    }

    fun openChannel(channelId: String) {
        projectAction.loadChannel(screenId, channelId)
    }

    fun createToggleFollowHandler(
        channel: Channel,
        projectId: String
    ): (ToggleIconButton) -> Unit = { button ->
        followingAction.follow(
            channel = channel,
            shouldFollow = button.isChecked,
            program = null,
            screen = "/project/$projectId",
            page = "project",
            location = "project",
            onFailure = {
                button.isChecked = !button.isChecked
            }
        )
    }
}
