/*
 * Holds project detail state: the shared project, channel and bonus tables taken from AppModule,
 * plus Rx subjects that ProjectActions feeds. BehaviorSubjects give new subscribers their latest
 * value, while the cheer history and cheerMarker PublishSubjects deliver only later emissions.
 * toSerialized lets several threads call onNext, as ProjectActions' io-scheduler callbacks do.
 */
package jp.co.cyberagent.valencia.ui.project.detail

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.channel.db.ChannelTable
import jp.co.cyberagent.valencia.ui.project.db.BonusStore
import jp.co.cyberagent.valencia.util.Optional

class ProjectStore(provider: AppModule) : ActionDispatcher(provider) {
    val projectCache: jp.co.cyberagent.valencia.ui.project.db.ProjectStore = provider.projectStore
    val rankingSubject: BehaviorSubject<SupporterRanking> = BehaviorSubject.create()
    val refreshSubject: BehaviorSubject<Unit> = BehaviorSubject.create()
    val projectsMarker: Subject<Optional<String>> = BehaviorSubject.create<Optional<String>>().toSerialized()
    val cheerHistorySubject: Subject<List<ProjectCheerHistory>> = io.reactivex.subjects.PublishSubject.create<List<ProjectCheerHistory>>().toSerialized()
    val channelStore: ChannelTable = provider.channelTable
    val bonusStore: BonusStore = provider.bonusStore
    val cheerMarker: Subject<Optional<String>> = io.reactivex.subjects.PublishSubject.create<Optional<String>>().toSerialized()
    /**
     * Starts with an empty map, so subscribers get flags before any load emits.
     */
    val flagsSubject: Subject<Map<String, Boolean>> = BehaviorSubject.createDefault<Map<String, Boolean>>(mutableMapOf()).toSerialized()
}
