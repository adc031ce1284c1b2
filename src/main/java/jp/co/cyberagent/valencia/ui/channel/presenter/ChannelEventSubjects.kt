/*
 * Hands out the AppModule's channel, program and project stores and holds the Rx processors that
 * carry channel-screen UI events. Each processor is serialized, so onNext may be called from
 * different threads. Behavior processors replay their latest value to new subscribers, while
 * publish processors deliver only values emitted after subscribing.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.project.db.ProjectStore

class ChannelEventSubjects(private val appModule: AppModule) : ActionDispatcher(appModule) {
    fun channelTable() = appModule.channelTable
    fun archiveTable() = appModule.channelArchiveProgramTable
    fun onairTable() = appModule.channelOnairProgramTable
    fun upcomingTable() = appModule.channelUpcomingTable
    fun screenProgramTable(): ProjectStore = appModule.projectStore
    val contactVisibleHeight = io.reactivex.processors.BehaviorProcessor.create<Int>().toSerialized()
    val scrollPosition = io.reactivex.processors.PublishProcessor.create<Int>().toSerialized()
    val flexibleHeight = io.reactivex.processors.BehaviorProcessor.create<Float>().toSerialized()
    val notifiable = io.reactivex.processors.BehaviorProcessor.create<Boolean>().toSerialized()
    val followingNotifiable = io.reactivex.processors.PublishProcessor.create<Boolean>().toSerialized()
    val pickupProgram = io.reactivex.processors.BehaviorProcessor.create<Program>().toSerialized()
    /**
     * Being a BehaviorProcessor, a subscriber that joins after a refresh still receives the last
     * Unit and reacts once at once.
     */
    val refreshSignal = io.reactivex.processors.BehaviorProcessor.create<Unit>().toSerialized()
    val contactSent = io.reactivex.processors.PublishProcessor.create<Unit>().toSerialized()
}
