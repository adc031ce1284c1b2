/*
 * Requests category content in pages of 25 and stores it, keyed by screenId, in the tables that
 * CategoryDispatcher exposes. The first-page methods replace a screen's rows, and when nothing
 * comes back they also call notifyChanged on that table. The offset variants append through
 * insertPrograms or addChannels. Each method subscribes at once, so every call starts a request,
 * and each error goes to dispatcher.onError with a lambda that repeats the same call. Programs are
 * tagged with a trackingMeta built from the category code before they are stored.
 */
package jp.co.cyberagent.valencia.ui.category.presenter

import io.reactivex.Single

import java.util.concurrent.Callable

import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.RankingType
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.TrackingMeta

class CategoryPresenter
constructor(
        val dispatcher: CategoryDispatcher,
        val searchRepository: SearchRepository,
        private val channelRepository: ChannelRepository
) {
    // Only subscribers of dispatcher.categories that are already attached receive this category,
    // since the processor keeps nothing for later ones.
    fun selectCategory(category: Category) {
        dispatcher.categories.onNext(category)
    }

    fun loadPrograms(screenId: String, category: Category) {
        // Example: with 10 programs on air, the flatMap fetches up to 25 archived ones from offset
        // 0 and appends them, giving up to 35. With exactly 25 on air, the list passes through
        // unchanged.
        searchRepository.searchProgramsOnair(limit = 25, offset = 0, categoryId = category.id)
                .map { it.data }
                // Fill up with archived programs when fewer than a full page is on air
                .flatMap { programs ->
                    if (programs.size < 25) searchRepository.searchProgramsArchive(limit = 25, offset = 0, categoryId = category.id)
                            .map { programs + it.data }
                    else Single.fromCallable(Callable { programs })
                }
                .subscribe({ programs ->
                    programs.map {
                        // apply sets trackingMeta on each program object in place and returns that
                        // object, so the mapped list holds the same objects with the tag set.
                        it.apply {
                            attribute.trackingMeta = TrackingMeta("category-${category.code}-programs")
                        }
                    }.let {
                        // Replaces the screen's program rows with this first page, and an empty
                        // page is followed by an explicit notifyChanged for that screen.
                        dispatcher.programs.replaceScreenPrograms(screenId, it)

                        if (it.isEmpty()) {
                            dispatcher.programs.notifyChanged(screenId)
                        }
                    }
                }, {
                    // The retry lambda restarts the whole first-page load, including the archive
                    // fill-up.
                    dispatcher.onError(this, it) { loadPrograms(screenId, category) }
                })
    }

    // Uses the same on-air-plus-archive chain as loadPrograms, but starts at the given offset and
    // appends through insertPrograms instead of replacing the rows.
    fun loadProgramsFrom(screenId: String, category: Category, offset: Int) {
        searchRepository.searchProgramsOnair(limit = 25, offset = offset, categoryId = category.id)
                .map { it.data }
                // Fill up with archived programs when fewer than a full page is on air
                .flatMap { programs ->
                    if (programs.size < 25) searchRepository.searchProgramsArchive(limit = 25, offset = 0, categoryId = category.id)
                            .map { programs + it.data }
                    else Single.fromCallable(Callable { programs })
                }
                .subscribe({
                    it.map {
                        it.apply {
                            attribute.trackingMeta = TrackingMeta("category-${category.code}-programs")
                        }
                    }.let {
                        dispatcher.programs.insertPrograms(screenId, it)
                    }
                }, {
                    dispatcher.onError(this, it) { loadProgramsFrom(screenId, category, offset) }
                })
    }

    fun loadUpcoming(screenId: String, category: Category) {
        searchRepository.searchProgramsUpcoming(limit = 25, offset = 0, categoryId = category.id)
                .map { it.data }
                .subscribe({ upcoming ->
                    upcoming.map {
                        it.apply {
                            // Upcoming programs get their own tracking label, ending in upcoming
                            // instead of programs.
                            attribute.trackingMeta = TrackingMeta("category-${category.code}-upcoming")
                        }
                    }.let {
                        dispatcher.upcoming.replaceScreenPrograms(screenId, it)

                        if (it.isEmpty()) {
                            dispatcher.upcoming.notifyChanged(screenId)
                        }
                    }
                }, {
                    dispatcher.onError(this, it) { loadUpcoming(screenId, category) }
                })
    }

    fun loadChannels(screenId: String, category: Category) {
        // Loads the first page of popular channels. loadChannelsFrom passes its offset in the
        // second argument, where this call passes 0. Channels get no trackingMeta.
        channelRepository.fetchChannels(25, 0, RankingType.POPULAR.value, category.id)
                .subscribe({ popularChannels ->
                    popularChannels.let {
                        dispatcher.channels.replaceChannels(screenId, it)

                        if (it.isEmpty()) {
                            dispatcher.channels.notifyChanged(screenId)
                        }
                    }
                }, {
                    dispatcher.onError(this, it) { loadChannels(screenId, category) }
                })
    }

    // Pages through the archive search only, with no on-air step, and appends the results to the
    // screen's program rows.
    fun loadMorePrograms(screenId: String, category: Category, offset: Int) {
        searchRepository.searchProgramsArchive(limit = 25, offset = offset, categoryId = category.id)
                .map { it.data }
                .subscribe({
                    it.map {
                        it.apply {
                            attribute.trackingMeta = TrackingMeta("category-${category.code}-programs")
                        }
                    }.let {
                        dispatcher.programs.insertPrograms(screenId, it)
                    }
                }, {
                    dispatcher.onError(this, it) { loadMorePrograms(screenId, category, offset) }
                })
    }

    // Appends the next page of upcoming programs from the given offset, tagged the same way as in
    // loadUpcoming.
    fun loadUpcomingFrom(screenId: String, category: Category, offset: Int) {
        searchRepository.searchProgramsUpcoming(limit = 25, offset = offset, categoryId = category.id)
                .map { it.data }
                .subscribe({
                    it.map {
                        it.apply {
                            attribute.trackingMeta = TrackingMeta("category-${category.code}-upcoming")
                        }
                    }.let {
                        dispatcher.upcoming.insertPrograms(screenId, it)
                    }
                }, {
                    dispatcher.onError(this, it) { loadUpcomingFrom(screenId, category, offset) }
                })
    }

    fun loadChannelsFrom(screenId: String, category: Category, offset: Int) {
        channelRepository.fetchChannels(25, offset, RankingType.POPULAR.value, category.id)
                .subscribe({ popularChannels ->
                    popularChannels.let {
                        // addChannels appends, so earlier pages stay in place. An empty page adds
                        // nothing and triggers no notifyChanged here.
                        dispatcher.channels.addChannels(screenId, it)
                    }
                }, {
                    dispatcher.onError(this, it) { loadChannelsFrom(screenId, category, offset) }
                })
    }

    companion object
}
