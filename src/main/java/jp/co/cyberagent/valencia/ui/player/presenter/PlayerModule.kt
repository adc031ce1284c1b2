/*
 * Collects a player's dependencies as late-initialised fields and, on create, builds the presenter
 * and the view model from them around one shared PlayerStreamsImpl. The owner must set every field
 * before create, which reads them all. dispatch passes this module to a component's
 * attachOverlayModel.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.app.Application
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.data.repository.CheerRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.data.repository.QuestionnaireClient
import jp.co.cyberagent.valencia.data.repository.RankingClient
import jp.co.cyberagent.valencia.data.repository.TopicCommentClient
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

class PlayerModule : PlayerController {
    /**
     * Reading any of these fields before it is assigned throws
     * UninitializedPropertyAccessException, so create fails if one is still unset.
     */
    lateinit var application: Application
    lateinit var programAnnounceProjectClient: RankingClient
    lateinit var programStatusClient: ProgramStatsClient
    lateinit var socketManager: CommentSocket
    lateinit var projectRepository: ProjectRepository
    lateinit var topicCommentClient: TopicCommentClient
    lateinit var topicCommentRepository: TopicCommentRepository
    lateinit var cheerActionClient: CheerRepository
    lateinit var programRepository: ProgramRepository
    lateinit var adRepository: AdRequestRepository
    lateinit var commentsRepository: CommentsRepository
    lateinit var questionnaireClient: QuestionnaireClient
    lateinit var questionnaireRepository: QuestionnaireRepository
    lateinit var dispatcherAction: ModelUpdateDispatcher
    lateinit var eventRepository: EventRepository
    /**
     * provider goes to the streams object and to both built objects.
     */
    lateinit var provider: AppModule

    /**
     * Both are unset until create is called.
     */
    override lateinit var playerModel: PlayerPresenter
    override lateinit var playerStatus: PlayerViewModel

    /**
     * Throws ClassCastException for any Action that is not a PlayerComponent.
     */
    override fun dispatch(component: Action) {
        (component as PlayerComponent).attachOverlayModel(this)
    }

    override fun create() {
        // Both objects get this same instance, so they share one set of channels. Calling create
        // again replaces both with objects that share a new instance.
        val p = PlayerStreamsImpl(provider)
        // The presenter takes every field of this module plus the streams instance.
        playerModel = PlayerPresenterImpl(application, provider, p, adRepository, programRepository,
                socketManager, commentsRepository, cheerActionClient, programAnnounceProjectClient,
                programStatusClient, projectRepository, questionnaireClient, questionnaireRepository,
                topicCommentClient, topicCommentRepository, dispatcherAction, eventRepository)
        // The view model needs only a subset: application, provider, the streams,
        // programRepository and socketManager.
        playerStatus = PlayerViewModelImpl(application, provider, p, programRepository, socketManager)
    }
}
