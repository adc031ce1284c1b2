package jp.co.cyberagent.valencia.ui.channel.presenter

import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.project.db.ProjectStore

class ChannelEventSubjects(provider: AppModule) : ActionDispatcher(provider) {
    val controls = provider.channelControls()
    val displayState = provider.channelDisplayState()
    val timeline = provider.channelTimeline()
    val schedule = provider.channelSchedule()
    val projectRepository: ProjectStore = provider.projectStore()
    /**
     * Index and position values are raw Int; nothing here bounds them, so subscribers must
     * range-check before indexing.
     */
    val selectedIndex = io.reactivex.i.a_2.m<Int>().n()
    val scrollPosition = io.reactivex.i.c_2.m<Int>().n()
    val progressRatio = io.reactivex.i.a_2.m<Float>().n()
    val loading = io.reactivex.i.a_2.m<Boolean>().n()
    val visible = io.reactivex.i.c_2.m<Boolean>().n()
    val programSelection = io.reactivex.i.a_2.m<Program>().n()
    /**
     * Unit streams carry no data; only the arrival of an item matters.
     */
    val refreshSignal = io.reactivex.i.a_2.m<Unit>().n()
    val retrySignal = io.reactivex.i.c_2.m<Unit>().n()
}
