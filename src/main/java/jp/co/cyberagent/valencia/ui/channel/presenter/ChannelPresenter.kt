package jp.co.cyberagent.valencia.ui.channel.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.repository.FollowingsRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.util.ContentAction

/**
 * Turns channel-screen requests into repository calls and publishes every result or error through
 * the dispatcher's tables and subjects.
 */
class ChannelPresenter constructor(
        private val dispatcher: ChannelEventSubjects,
        private val channelRepository: ChannelRepository,
        private val programRepository: ProgramRepository,
        private val followingsRepository: FollowingsRepository,
        private val projectRepository: ProjectRepository
) : ContentAction {

    companion object {}

    override fun requestProjects(screenId: String, parentId: String?, title: String?) {
    }

    override fun loadNextProjects(screenId: String, targetId: String?, projectId: String?, offset: Int) {
    }

    override fun requestChannels(screenId: String, parentId: String?, title: String?, channel: Channel?) {
    }

    override fun loadNextChannel(screenId: String, targetId: String?, projectId: String?, channel: Channel?, offset: Int) {
    }

    fun refresh() = dispatcher.refresh().onNext(Unit)

    fun updateChannelScreen(screenId: String, channel: Channel) {
        // The channel is published straight away so the screen can render before its projects
        // arrive; it is published again, copied with projects, once they load.
        dispatcher.channelTable().updateChannel(screenId, channel)

        projectRepository.getProjectsByChannel(channel)
                .subscribe(Consumer { projects ->
                    dispatcher.channelTable().updateChannel(screenId, channel.copy(projects = projects))
                    // The screen program table is rebuilt from the same project list that was just
                    // copied into the channel, so the two stay in step.
                    dispatcher.screenProgramTable().replaceScreenPrograms(screenId, projects)
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    fun loadChannel(
            screenId: String,
            channelId: String) {
        channelRepository.fetchChannel(channelId)
                .subscribe(Consumer { channel ->
                    dispatcher.channelTable().updateChannel(screenId, channel)
                    dispatcher.screenProgramTable().replaceScreenPrograms(screenId, channel.projects)
                }, Consumer { e ->
                    dispatcher.onError(this, e) {
                        loadChannel(screenId, channelId)
                    }
                })
    }

    override fun requestOnairPrograms(
            screenId: String,
            targetId: String?,
            title: String?,
            channel: Channel?
    ) {
        // The first page holds 25 items; the loadNext variants reuse that size with a
        // caller-supplied offset.
        programRepository
                .getOnairPrograms(channel?.id, 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .onairTable()
                            .replacePrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                    // The empty mark is set only for a first page; an empty later page just
                    // appends nothing.
                    if (response.data.isEmpty()) {
                        dispatcher.onairTable()
                                .markEmpty(screenId)
                    }
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun loadNextOnairPrograms(
            screenId: String,
            targetId: String?,
            projectId: String?,
            channel: Channel?,
            offset: Int
    ) {
        // Passing offset 25 after a first page of 25 asks for items 26 to 50.
        programRepository
                .getOnairPrograms(channel?.id, 25, offset)
                .subscribe(Consumer { response ->
                    dispatcher
                            .onairTable()
                            .appendPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun requestUpcomings(
            screenId: String,
            targetId: String?,
            title: String?,
            channel: Channel?
    ) {
        programRepository
                .getUpcomingPrograms(channel?.id, 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .upcomingTable()
                            .replacePrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-upcoming") } })
                    if (response.data.isEmpty()) {
                        dispatcher.upcomingTable()
                                .markEmpty(screenId)
                    }
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun loadNextUpcomings(
            screenId: String,
            targetId: String?,
            projectId: String?,
            channel: Channel?,
            offset: Int
    ) {
        programRepository
                .getUpcomingPrograms(channel?.id, 25, offset)
                .subscribe(Consumer { response ->
                    dispatcher
                            .upcomingTable()
                            .appendPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-upcoming") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun requestArchivePrograms(
            screenId: String,
            targetId: String?,
            title: String?,
            channel: Channel?
    ) {
        programRepository
                .getArchivePrograms(channel?.id, 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .archiveTable()
                            .replacePrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                    if (response.data.isEmpty()) {
                        dispatcher.archiveTable()
                                .markEmpty(screenId)
                    }
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun loadNextArchivePrograms(
            screenId: String,
            targetId: String?,
            projectId: String?,
            channel: Channel?,
            offset: Int
    ) {
        programRepository
                .getArchivePrograms(channel?.id, 25, offset)
                .subscribe(Consumer { response ->
                    dispatcher
                            .archiveTable()
                            .appendPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    /**
     * This result goes to notifiableSubject, a different subject from the one updateNotifiable
     * publishes to.
     */
    fun loadFollowing(channel: Channel) {
        followingsRepository.getFollowing(channel.id)
                .subscribe(
                        { following ->
                            dispatcher.notifiableSubject().onNext(following.isNotifiable)
                        },
                        { e ->
                            dispatcher.onError(this, e)
                        }
                )
    }

    /**
     * followingNotifiableSubject receives the value returned by the server rather than the
     * requested one. On failure, recoverAction goes to the error handler so the caller's state can
     * be restored.
     */
    fun updateNotifiable(channel: Channel, notifiable: Boolean, recoverAction: () -> Unit) {
        followingsRepository.putFollowing(channel.id, notifiable)
                .subscribe(
                        { following ->
                            dispatcher.followingNotifiableSubject().onNext(following.isNotifiable)
                        },
                        { e ->
                            dispatcher.onError(this, e, recoverAction = recoverAction)
                        }
                )
    }

    fun setScrollProgress(progress: Float) {
        dispatcher.scrollProgressSubject().onNext(progress)
    }

    fun setPageIndex(index: Int) {
        dispatcher.pageIndexSubject().onNext(index)
    }

    fun setCurrentTab(tab: Int) {
        dispatcher.currentTabSubject().onNext(tab)
    }

    fun loadPickupProgram(channelPickupProgramId: String) {
        programRepository.getProgram(channelPickupProgramId)
                .subscribe(Consumer {
                    // The program is labelled "channel-pickup" before it is emitted.
                    dispatcher.pickupProgramSubject().onNext(it.apply { it.attribute.trackingMeta = TrackingMeta("channel-pickup") })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    fun loadChannelDetail(
            screenId: String,
            channelId: String) {
        channelRepository.fetchChannel(channelId)
                .subscribe(Consumer { channel ->
                    dispatcher.channelTable().updateChannel(screenId, channel)
                    // The three list requests start only after the channel has loaded, since each
                    // needs its id. They run independently, so they may finish in any order.
                    requestUpcomings(screenId, channel = channel)
                    requestArchivePrograms(screenId, channel = channel)
                    requestOnairPrograms(screenId, channel = channel)
                }, Consumer { e ->
                    dispatcher.onError(this, e) {
                        loadChannel(screenId, channelId)
                    }
                })
    }

    /**
     * Only this request switches to the main thread before emitting. On failure, the retry
     * callback posts the same content again.
     */
    fun postComment(channelId: String, content: String) {
        channelRepository.postChannelContact(channelId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only Unit is emitted, so subscribers learn that the post succeeded but not
                    // what was stored.
                    dispatcher.commentSubject().onNext(Unit)
                }, { e -> dispatcher.onError(this, e) { postComment(channelId, content) } })
    }
}
