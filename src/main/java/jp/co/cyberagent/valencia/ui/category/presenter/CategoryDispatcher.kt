/*
 * Extends ActionDispatcher with the state the category screen shares: three tables taken from the
 * given AppModule and a processor that broadcasts category selections. The class adds fields only;
 * callers such as CategoryPresenter write into them.
 */
package jp.co.cyberagent.valencia.ui.category.presenter

import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.category.table.PopularChannelTable
import jp.co.cyberagent.valencia.ui.category.table.ProgramTable
import jp.co.cyberagent.valencia.ui.category.table.UpcomingTable

class CategoryDispatcher(appComponent: AppModule) : ActionDispatcher(appComponent) {

    val programs: ProgramTable = appComponent.categoryProgramTable
    val upcoming: UpcomingTable = appComponent.upcomingTable
    val channels: PopularChannelTable = appComponent.popularChannelTable
    /**
     * toSerialized serializes onNext calls made from different threads, and a PublishProcessor
     * delivers items only to subscribers already attached.
     */
    val categories: FlowableProcessor<Category> = PublishProcessor.create<Category>().toSerialized()
}
