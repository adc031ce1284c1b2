/*
 * Runs a search screen. Each request method queries SearchRepository with a page size of 25,
 * unwraps the Response envelope through a private mapper object, and hands the list to one of the
 * dispatcher's stores, keyed by screenId. The first-page request* methods replace a screen's
 * content and call notifyChanged only when the result is empty. The loadNext* methods insert or
 * append instead. Failures go to dispatcher.onError; most request* methods, and loadNextProjects,
 * also pass a retry lambda that reruns a first-page request, while the other loadNext* methods
 * pass none.
 */
package jp.co.cyberagent.valencia.ui.search.presenter

import android.os.Bundle
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.util.ContentAction

/**
 * Holds no state of its own: every result is pushed into the dispatcher, which outlives the
 * subscriptions. None of the subscriptions are kept or disposed here, so each one runs until its
 * stream ends.
 */
class SearchPresenter(
        val dispatcher: SearchDispatcher,
        private val searchRepository: SearchRepository) : ContentAction {

    /**
     * Each suggestion list the repository emits goes straight to keywordsSubject. A failure is
     * swallowed by NoOpErrorConsumer, so the keyword list just stays as it was.
     */
    fun searchKeyword(query: String) {
        searchRepository.suggestWords(query)
                .subscribe(Consumer { dispatcher.keywordsSubject.onNext(it) }, NoOpErrorConsumer)
    }

    /**
     * Only forwards the query; nothing here subscribes to a result or handles an error.
     */
    fun saveSearchQuery(query: String) {
        searchRepository.addSearchHistory(query)
    }

    /**
     * Loads the first 25 archive programs for a query or tag filter into programDetail, replacing
     * what the screen held before.
     */
    override fun requestArchivePrograms(screenId: String, query: String?, tag: String?, channel: Channel?) {
        searchRepository.searchProgramsArchive(query, limit = 25, offset = 0, filter = tag)
                .map(SearchProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.programDetail.replaceScreenPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    // also() mutates each Program and returns it, so the mapped
                                    // list holds the same objects with trackingMeta set. The value
                                    // is the category that AppTracking.resolveSearchOrTagCategory
                                    // picks from query and tag, followed by "-result".
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            })

                    // For an empty result, the replace call is followed by an explicit
                    // notifyChanged, so the screen still hears that its content changed.
                    if (programs.isEmpty()) {
                        dispatcher.programDetail.notifyChanged(screenId)
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                // The retry lambda reruns this same first-page request with the
                                // same screenId, query and tag, and does not pass the channel
                                // argument along.
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestArchivePrograms(screenId, query, tag)
                                })
                            }
                        })
    }

    /**
     * Fetches on-air search results but stores them in archiveProgramDetail, not programDetail;
     * the first 25 replace the screen's list.
     */
    override fun requestOnairPrograms(screenId: String, query: String?, tag: String?, channel: Channel?) {
        searchRepository.searchProgramsOnair(query, limit = 25, offset = 0, filter = tag)
                .map(RecommendedProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.archiveProgramDetail.replaceScreenPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    // Tags each on-air program with the same search-or-tag
                                    // category plus "-result" that the archive path uses.
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            }
                    )

                    // Same empty-result notify as the archive request, aimed at
                    // archiveProgramDetail.
                    if (programs.isEmpty()) {
                        dispatcher.archiveProgramDetail.notifyChanged(screenId)
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                // The retry lambda reruns the on-air first-page request with
                                // screenId, query and tag.
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestOnairPrograms(screenId, query, tag)
                                })
                            }
                        })
    }

    /**
     * Channel search passes tag positionally as the repository's second argument, with a limit of
     * 25 and offset 0. The results replace the channel list for the screen.
     */
    override fun requestChannels(screenId: String, query: String?, tag: String?, channel: Channel?) {
        searchRepository.searchChannels(query, tag, 25, offset = 0)
                .map(ChannelsMapper)
                .subscribe(Consumer { channels ->
                    dispatcher.channelDetail.replaceChannels(screenId, channels)

                    // Empty channel results also trigger notifyChanged, so the channel section
                    // refreshes.
                    if (channels.isEmpty()) {
                        dispatcher.channelDetail.notifyChanged(screenId)
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestChannels(screenId, query, tag)
                                })
                            }
                        })
    }

    /**
     * First page of upcoming programs goes into upcomingDetail, each tagged like the other program
     * results.
     */
    override fun requestUpcomings(screenId: String, query: String?, tag: String?, channel: Channel?) {
        // Upcoming results are always sorted by "fitness", whatever query or tag the caller
        // passes.
        searchRepository.searchProgramsUpcoming(query, limit = 25, offset = 0, orderBy = "fitness", filter = tag)
                .map(FitnessProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.upcomingDetail.replaceScreenPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            }
                    )

                    // Empty upcoming results trigger notifyChanged on upcomingDetail.
                    if (programs.isEmpty()) {
                        dispatcher.upcomingDetail.notifyChanged(screenId)
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestUpcomings(screenId, query, tag)
                                })
                            }
                        })
    }

    /**
     * Project search supports no tag filter. With a tag it makes no repository call and only calls
     * notifyChanged, so the screen is refreshed with its existing project data.
     */
    override fun requestProjects(screenId: String, query: String?, tag: String?) {
        if (tag != null) {
            dispatcher.projectDetail.notifyChanged(screenId)
            return
        }
        // Without a tag, the first 25 projects matching the query replace the screen's projects.
        searchRepository.searchProjects(query, 25, 0)
                .map(ProjectsMapper)
                .subscribe(Consumer { projects ->
                    dispatcher.projectDetail.replaceProjects(screenId, projects)

                    if (projects.isEmpty()) {
                        dispatcher.projectDetail.notifyChanged(screenId)
                    }
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                // The retry calls requestProjects with screenId and query only, so
                                // the retry runs the query path.
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestProjects(screenId, query)
                                })
                            }
                        })
    }

    /**
     * Next page of on-air programs. pageCount is passed unchanged as the offset, with the limit
     * fixed at 25, and the programs are inserted into archiveProgramDetail rather than replacing
     * it.
     */
    override fun loadNextOnairPrograms(screenId: String, query: String?, tag: String?, channel: Channel?, pageCount: Int) {
        searchRepository.searchProgramsOnair(query, limit = 25, offset = pageCount, filter = tag)
                .map(NextProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.archiveProgramDetail.insertPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            }
                    )
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                // Paging errors are reported without a retry lambda, so a failed
                                // page is not reloaded from here.
                                dispatcher.onError(this@SearchPresenter, error)
                            }
                        })
    }

    /**
     * Next page of archive programs. pageCount becomes the offset, and the results are inserted
     * into programDetail after being tagged like the first page.
     */
    override fun loadNextArchivePrograms(screenId: String, query: String?, tag: String?, channel: Channel?, pageCount: Int) {
        searchRepository.searchProgramsArchive(query, limit = 25, offset = pageCount, filter = tag)
                .map(NextSearchProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.programDetail.insertPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            }
                    )
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                dispatcher.onError(this@SearchPresenter, error)
                            }
                        })
    }

    /**
     * Next page of channels, with pageCount as the offset. addChannels appends to the screen's
     * channel list; no empty-result notify happens here.
     */
    override fun loadNextChannel(screenId: String, query: String?, tag: String?, channel: Channel?, pageCount: Int) {
        searchRepository.searchChannels(query, tag, 25, pageCount)
                .map(ChannelsPageMapper)
                .subscribe(Consumer { channels -> dispatcher.channelDetail.addChannels(screenId, channels) },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                dispatcher.onError(this@SearchPresenter, error)
                            }
                        })
    }

    /**
     * Next page of upcoming programs, inserted into upcomingDetail. Unlike the first page, this
     * call also sends sortOrder "desc".
     */
    override fun loadNextUpcomings(screenId: String, query: String?, tag: String?, channel: Channel?, pageCount: Int) {
        // Later pages of upcoming results also pass sortOrder "desc"; the first page in
        // requestUpcomings does not.
        searchRepository.searchProgramsUpcoming(query, limit = 25, offset = pageCount, orderBy = "fitness", sortOrder = "desc", filter = tag)
                .map(FitnessDescProgramsMapper)
                .subscribe(Consumer { programs ->
                    dispatcher.upcomingDetail.insertPrograms(
                            screenId,
                            programs.map { program ->
                                program.also {
                                    it.attribute.trackingMeta = TrackingMeta("${AppTracking.resolveSearchOrTagCategory(query, tag)}-result")
                                }
                            }
                    )
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                dispatcher.onError(this@SearchPresenter, error)
                            }
                        })
    }

    /**
     * Paging projects with a tag mirrors requestProjects: no fetch, only a notifyChanged for the
     * screen.
     */
    override fun loadNextProjects(screenId: String, query: String?, tag: String?, pageCount: Int) {
        if (tag != null) {
            dispatcher.projectDetail.notifyChanged(screenId)
            return
        }
        // pageCount is passed as the offset, and the results are inserted into the projects
        // already shown.
        searchRepository.searchProjects(query, 25, pageCount)
                .map(NextProjectsMapper)
                .subscribe(Consumer { projects ->
                    dispatcher.projectDetail.insertProjects(screenId, projects)
                },
                        object : Consumer<Throwable> {
                            override fun accept(error: Throwable) {
                                // Unlike the other paging methods, a failure here offers a retry,
                                // and that retry reloads the first project page through
                                // requestProjects rather than the failed page.
                                dispatcher.onError(this@SearchPresenter, error, errorListener = {
                                    requestProjects(screenId, query)
                                })
                            }
                        })
    }

    /**
     * Pushes the Bundle into resultsSubject; whatever subscribes to that subject decides what is
     * saved or restored.
     */
    fun saveState(state: Bundle) {
        dispatcher.resultsSubject.onNext(state)
    }

    /**
     * Mapper for the first upcoming page. Like every mapper below, it only returns Response.data
     * and changes nothing, so the separate objects differ only in name and type parameters.
     */
    private object FitnessProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps the data for later upcoming pages, sorted in descending order.
     */
    private object FitnessDescProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps the first page of archive search results.
     */
    private object SearchProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps later pages of archive search results.
     */
    private object NextSearchProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps the first page of on-air results.
     */
    private object RecommendedProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps later pages of on-air results.
     */
    private object NextProgramsMapper : Function<Response<List<Program>>, List<Program>> {
        override fun apply(it: Response<List<Program>>): List<Program> {
            return it.data
        }
    }

    /**
     * Unwraps the first page of projects.
     */
    private object ProjectsMapper : Function<Response<List<Project>>, List<Project>> {
        override fun apply(it: Response<List<Project>>): List<Project> {
            return it.data
        }
    }

    /**
     * Unwraps later pages of projects.
     */
    private object NextProjectsMapper : Function<Response<List<Project>>, List<Project>> {
        override fun apply(it: Response<List<Project>>): List<Project> {
            return it.data
        }
    }

    /**
     * Unwraps the first page of channels.
     */
    private object ChannelsMapper : Function<Response<List<Channel>>, List<Channel>> {
        override fun apply(it: Response<List<Channel>>): List<Channel> {
            return it.data
        }
    }

    /**
     * Unwraps later pages of channels for addChannels.
     */
    private object ChannelsPageMapper : Function<Response<List<Channel>>, List<Channel>> {
        override fun apply(it: Response<List<Channel>>): List<Channel> {
            return it.data
        }
    }

    /**
     * Shared error consumer for keyword suggestions. It discards the Throwable, so a failed
     * suggestion request leaves no trace and does not reach dispatcher.onError.
     */
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(ignored: Throwable) {
            // No Op
        }
    }

    companion object
}
