/*
 * Gives a channel screen its data as Observables from the dispatcher's tables and exposes the
 * dispatcher's shared UI-state fields. Each table query subscribes on the io scheduler, so
 * database reads leave the caller's thread. channel() drops empty lists and reduces each list to
 * its last channel. channels() ignores the tables and emits one empty list. The remaining
 * accessors return dispatcher fields unchanged, so every caller shares the same instances.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.util.ContentStore

/**
 * Provides reactive fetching of data sets and data repositories to control
 * logic which can interact with the domain component.
 */
@SuppressWarnings("TooManyFunctions")
class ChannelStore(private val dispatcher: ChannelEventSubjects): DispatcherStateSource(dispatcher), ContentStore {

    /**
     * For example, an emitted list [A, B] yields B, and an empty list yields nothing.
     */
    fun channel(screenId: String) = dispatcher.channelTable().observeChannels(screenId)
            .subscribeOn(Schedulers.io())
            .filter(NonEmptyChannelFilter)
            .map(LastChannelMapper)

    override fun projects(screenId: String): Observable<List<Project>> {
        return dispatcher.screenProgramTable().observeProjects(screenId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Emits a single empty list for any screenId and then completes.
     */
    override fun channels(screenId: String): Observable<List<Channel>> {
        return Observable.just(emptyList<Channel>())
    }

    override fun archivePrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.archiveTable().observeByScreen(screenId)
                .subscribeOn(Schedulers.io())
    }

    override fun onairPrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.onairTable().observeByScreen(screenId)
                .subscribeOn(Schedulers.io())
    }

    override fun upcomings(screenId: String): Observable<List<Program>> {
        return dispatcher.upcomingTable().observeByScreen(screenId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * These accessors hand out the dispatcher's objects directly; values pushed through them are
     * seen by every other holder.
     */
    fun notifiable() = dispatcher.notifiable

    fun followingNotifications() = dispatcher.followingNotifiable

    fun flexibleHeight() = dispatcher.flexibleHeight

    fun currentScrollY() = dispatcher.scrollPosition

    fun contactVisibleHeight() = dispatcher.contactVisibleHeight

    fun pickupProgram() = dispatcher.pickupProgram

    /**
     * Exposes the dispatcher's refreshSignal under this name.
     */
    fun transitionEnded() = dispatcher.refreshSignal

    fun contactSent() = dispatcher.contactSent

    private object NonEmptyChannelFilter : Predicate<List<Channel>> {

        override fun test(it: List<Channel>): Boolean {
            return it.isNotEmpty()
        }
    }

    /**
     * last() throws on an empty list; NonEmptyChannelFilter runs first in channel(), so empty
     * lists never reach it.
     */
    private object LastChannelMapper : Function<List<Channel>, Channel> {

        override fun apply(it: List<Channel>): Channel {
            // Only the last channel of the list is used
            return it.last()
        }
    }
}
