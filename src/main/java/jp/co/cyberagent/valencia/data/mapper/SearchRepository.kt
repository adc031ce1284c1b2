/*
 * Wraps the search backend and a word-completion service behind RxJava Singles, and keeps a local
 * search history. Each search method forwards its paging and sort arguments to SearchService and
 * schedules the call on the io scheduler. It then maps the returned DTO list and its meta into a
 * Response of app models. suggestWords passes completion results through untouched, and
 * addSearchHistory rewrites the history list stored through the application's preferences.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toProject
import android.app.Application
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.data.prefs.getSearchHistory
import jp.co.cyberagent.valencia.util.extensions.mapAll
import jp.co.cyberagent.valencia.util.extensions.orDefault

class SearchRepository(
        private val application: Application,
        private val searchService: SearchService,
        private val amebaSearchService: AmebaSearchService) {

    companion object {
        /**
         * Upper bound on stored history entries; addSearchHistory trims the list back to this size
         * after each insert.
         */
        private const val SEARCH_HISTRY_SIZE = 100
    }

    fun searchChannels(query: String? = null,
                       categoryId: String? = null,
                       limit: Int? = null,
                       offset: Int? = null,
                       orderBy: String = "followCount",
                       sortOrder: String = "desc"): Single<Response<List<Channel>>> {
        // Nothing runs until subscription, and the request then runs on an io thread. The mapping
        // in map runs on that same thread, so callers that want results on another thread must add
        // their own observeOn.
        return searchService
                .getChannels(query, categoryId, limit, offset, orderBy, sortOrder)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    Response(response.data.mapAll(::toChannel), toMeta(response.meta))
                }
    }

    fun searchProgramsArchive(query: String? = null,
                              categoryId: String? = null,
                              limit: Int? = null,
                              offset: Int? = null,
                              orderBy: String = "fitness",
                              sortOrder: String = "desc",
                              filter: String? = null): Single<Response<List<Program>>> {
        // The service takes filter second and categoryId last, unlike this method's parameter
        // order, so the arguments are reordered here. Passing them in declaration order would send
        // the category id as the filter.
        return searchService
                .getProgramsArchive(query, filter, limit, offset, orderBy, sortOrder, categoryId)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    Response(response.data.mapAll(::toProgram), toMeta(response.meta))
                }
    }

    fun searchProgramsOnair(query: String? = null,
                            categoryId: String? = null,
                            limit: Int? = null,
                            offset: Int? = null,
                            orderBy: String = "fitness",
                            sortOrder: String = "desc",
                            filter: String? = null): Single<Response<List<Program>>> {
        // Same argument reordering as searchProgramsArchive; only the endpoint differs.
        return searchService
                .getProgramsOnair(query, filter, limit, offset, orderBy, sortOrder, categoryId)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    Response(response.data.mapAll(::toProgram), toMeta(response.meta))
                }
    }

    fun searchProgramsUpcoming(query: String? = null,
                               categoryId: String? = null,
                               limit: Int? = null,
                               offset: Int? = null,
                               orderBy: String = "scheduledStartAt",
                               sortOrder: String = "asc",
                               filter: String? = null): Single<Response<List<Program>>> {
        // Unlike the other program searches, the default order is by scheduled start, ascending,
        // so the soonest programs come first.
        return searchService
                .getProgramsUpcoming(query, filter, limit, offset, orderBy, sortOrder, categoryId)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    Response(response.data.mapAll(::toProgram), toMeta(response.meta))
                }
    }

    fun searchProjects(query: String?,
                       limit: Int?,
                       offset: Int?): Single<Response<List<Project>>> {
        // No defaults here, so callers must pass query, limit and offset explicitly, though each
        // may be null.
        return searchService
                .getProjects(query, limit, offset)
                .subscribeOn(Schedulers.io())
                .map { response ->
                    Response(response.data.mapAll(::toProject), toMeta(response.meta))
                }
    }

    fun suggestWords(query: String, limit: Int = 5): Single<List<String>> {
        // The completion strings are returned as the service gives them, with no mapping; limit
        // defaults to 5.
        return amebaSearchService
                .getWordCompletion(query, limit)
                .subscribeOn(Schedulers.io())
    }

    fun addSearchHistory(query: String) {
        val searchHistoryPref = application.getSearchHistory()
        // mutableListOf() is passed as the default, and toMutableList makes a copy, so the edits
        // below only reach storage when the list is written back.
        val searchHistoryWords = searchHistoryPref.orDefault(mutableListOf()).toMutableList()

        // Newest query goes first; the oldest one drops off once the limit is exceeded
        searchHistoryWords.remove(query)
        // Removing before inserting keeps entries unique, so a repeated query moves to the front
        // and the size stays the same.
        searchHistoryWords.add(0, query)

        // Each call adds at most one entry, so dropping a single item is enough. With 100 stored
        // and a new query, the list reaches 101 and the last entry is removed, leaving 100.
        if (searchHistoryWords.size > SEARCH_HISTRY_SIZE) {
            searchHistoryWords.removeAt(searchHistoryWords.size - 1)
        }

        // The whole list is written back, replacing the previous history.
        application.getSearchHistory().set(searchHistoryWords)
    }
}
