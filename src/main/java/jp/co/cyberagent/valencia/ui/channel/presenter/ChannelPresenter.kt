/*
 * Loads channel-screen data from the channel, project, program and following repositories and
 * pushes each result into the tables and subjects held by ChannelEventSubjects, keyed by screenId
 * where a table is involved. Each method subscribes to one repository stream, transforms the
 * response and writes it in the success callback. Failures go to dispatcher.onError, some with a
 * lambda that repeats the same call. List loads come in pairs: a request method replaces a
 * screen's rows with the first 25 items, and a loadNext method appends the page at the given
 * offset. loadChannelDetail chains one channel fetch into the three program-list requests.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository as FollowingsRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.util.ContentAction

/**
 * Implements ContentAction for the channel screen. Besides the injected dispatcher and
 * repositories it keeps no state, so every result lives in the dispatcher's tables and subjects.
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
        // parentId is the channel's id; its projects replace the screen's project rows.
        channelRepository.fetchChannel(parentId)
                .flatMap { projectRepository.getProjectsByChannel(it) }
                .subscribe(Consumer { projects ->
                    dispatcher.screenProgramTable().replaceProjects(screenId, projects)
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun loadNextProjects(screenId: String, targetId: String?, projectId: String?, offset: Int) {
        // A channel's projects come in one page (getProjectsByChannel takes no offset).
    }

    override fun requestChannels(screenId: String, parentId: String?, title: String?, channel: Channel?) {
        // Uses the passed channel's id and falls back to parentId only when channel is null. The
        // fetched channel is then written to the channel table under screenId.
        channelRepository.fetchChannel(channel?.id ?: parentId)
                .subscribe(Consumer { fetched ->
                    dispatcher.channelTable().insertChannel(screenId, fetched)
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun loadNextChannel(screenId: String, targetId: String?, projectId: String?, channel: Channel?, offset: Int) {
        // The channel screen shows one channel: there is no next page.
    }

    /**
     * Only emits Unit on refreshSignal; nothing in this presenter reloads in response to it.
     */
    fun refresh() = dispatcher.refreshSignal.onNext(Unit)

    fun updateChannelScreen(screenId: String, channel: Channel) {
        // The channel is written at once, before its projects are fetched, and a second insert for
        // the same screenId follows when they arrive.
        dispatcher.channelTable().insertChannel(screenId, channel)

        projectRepository.getProjectsByChannel(channel)
                .subscribe(Consumer { projects ->
                    dispatcher.channelTable().insertChannel(screenId, channel.copy(projects = projects))
                    dispatcher.screenProgramTable().replaceProjects(screenId, projects)
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    fun loadChannel(
            screenId: String,
            channelId: String) {
        channelRepository.fetchChannel(channelId)
                .subscribe(Consumer { channel ->
                    dispatcher.channelTable().insertChannel(screenId, channel)
                    // Unlike updateChannelScreen, the project rows come from the fetched channel's
                    // own projects field, with no separate project request.
                    dispatcher.screenProgramTable().replaceProjects(screenId, channel.projects)
                }, Consumer { e ->
                    dispatcher.onError(this, e) {
                        // The lambda handed to onError repeats the same fetch with the same
                        // arguments, so each time onError runs it, another full load is issued.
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
        // apply mutates each program in place and returns it, so map yields the same objects
        // tagged with trackingMeta "channel-programs". The archive lists use the same tag, and
        // upcomings use "channel-upcoming". A null channel sends a null channelId.
        programRepository
                .getOnairPrograms(channelId = channel?.id, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .onairTable()
                            .replaceScreenPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                    // When the first page is empty, notifyChanged is also sent for the screen; a
                    // non-empty page relies on replaceScreenPrograms alone.
                    if (response.data.isEmpty()) {
                        dispatcher.onairTable()
                                .notifyChanged(screenId)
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
        // Appends instead of replacing: with offset 25 this asks for the 25 items after the first
        // page and inserts them after the existing rows. An empty page inserts nothing and sends
        // no notifyChanged.
        programRepository
                .getOnairPrograms(channelId = channel?.id, offset = offset, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .onairTable()
                            .insertPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun requestUpcomings(
            screenId: String,
            targetId: String?,
            title: String?,
            channel: Channel?
    ) {
        // Same flow as requestOnairPrograms, but against upcomingTable with the upcoming tag.
        programRepository
                .getUpcomingPrograms(channelId = channel?.id, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .upcomingTable()
                            .replaceScreenPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-upcoming") } })
                    if (response.data.isEmpty()) {
                        dispatcher.upcomingTable()
                                .notifyChanged(screenId)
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
                .getUpcomingPrograms(channelId = channel?.id, offset = offset, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .upcomingTable()
                            .insertPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-upcoming") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    override fun requestArchivePrograms(
            screenId: String,
            targetId: String?,
            title: String?,
            channel: Channel?
    ) {
        programRepository
                .getArchivePrograms(channelId = channel?.id, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .archiveTable()
                            .replaceScreenPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                    if (response.data.isEmpty()) {
                        dispatcher.archiveTable()
                                .notifyChanged(screenId)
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
                .getArchivePrograms(channelId = channel?.id, offset = offset, limit = 25)
                .subscribe(Consumer { response ->
                    dispatcher
                            .archiveTable()
                            .insertPrograms(screenId, response.data.map { it.apply { it.attribute.trackingMeta = TrackingMeta("channel-programs") } })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    fun loadFollowing(channel: Channel) {
        // Publishes only the isNotifiable flag of the fetched following on notifiable.
        // updateNotifiable writes to the separate followingNotifiable subject.
        followingsRepository.getFollowing(channel.id)
                .subscribe(
                        { following ->
                            dispatcher.notifiable.onNext(following.isNotifiable)
                        },
                        { e ->
                            dispatcher.onError(this, e)
                        }
                )
    }

    fun updateNotifiable(channel: Channel, notifiable: Boolean, recoverAction: () -> Unit) {
        // The value published is the isNotifiable of the returned following, not the notifiable
        // argument. On failure, the caller's recoverAction is handed to onError as errorListener
        // instead of a retry.
        followingsRepository.putFollowing(channel.id, notifiable)
                .subscribe(
                        { following ->
                            dispatcher.followingNotifiable.onNext(following.isNotifiable)
                        },
                        { e ->
                            dispatcher.onError(this, e, errorListener = recoverAction)
                        }
                )
    }

    /**
     * This setter and the two below only forward UI values into dispatcher subjects; nothing is
     * stored here.
     */
    fun setScrollProgress(progress: Float) {
        dispatcher.flexibleHeight.onNext(progress)
    }

    fun setPageIndex(index: Int) {
        dispatcher.scrollPosition.onNext(index)
    }

    fun setContactVisibleHeight(height: Int) {
        dispatcher.contactVisibleHeight.onNext(height)
    }

    fun loadPickupProgram(channelPickupProgramId: String) {
        programRepository.getProgram(channelPickupProgramId)
                .subscribe(Consumer {
                    // The fetched program is tagged "channel-pickup" before it is published on
                    // pickupProgram.
                    dispatcher.pickupProgram.onNext(it.apply { it.attribute.trackingMeta = TrackingMeta("channel-pickup") })
                }, Consumer { e -> dispatcher.onError(this, e) })
    }

    fun loadChannelDetail(
            screenId: String,
            channelId: String) {
        channelRepository.fetchChannel(channelId)
                .subscribe(Consumer { channel ->
                    dispatcher.channelTable().insertChannel(screenId, channel)
                    // The three list requests start together once the channel arrives and run
                    // independently. Each uses the defaults ContentAction declares for targetId
                    // and title, and each reports its own errors without a retry.
                    requestUpcomings(screenId, channel = channel)
                    requestArchivePrograms(screenId, channel = channel)
                    requestOnairPrograms(screenId, channel = channel)
                }, Consumer { e ->
                    dispatcher.onError(this, e) {
                        // A failed channel fetch retries the whole detail load, including the
                        // three list requests once it succeeds.
                        loadChannelDetail(screenId, channelId)
                    }
                })
    }

    fun postComment(channelId: String, content: String) {
        // observeOn moves only the callbacks to the Android main thread, so contactSent and
        // onError run there. The retry lambda resends the same content.
        channelRepository.postChannelContact(channelId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dispatcher.contactSent.onNext(Unit)
                }, { e -> dispatcher.onError(this, e) { postComment(channelId, content) } })
    }
}
