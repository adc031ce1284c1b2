/*
 * Wraps the remote project service so callers get model objects instead of API DTOs. Every method
 * calls the service, subscribes on the IO scheduler so the request runs off the caller's thread,
 * takes the response envelope's data and converts it with a ProjectMappers function. The paged
 * methods also turn the envelope's meta into the Response's paging info. The only state is the
 * injected service.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toBonus
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toCheeredBalance
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toProject
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toProjectCheerHistory
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers.toSupporterRanking
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.api.dto.ApiCheeredItem
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheer
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.util.rx.mapWith

class ProjectRepository(
        private val projectService: ProjectService
) {

    /**
     * Takes the single data object from the envelope and hands it to toProject through mapWith.
     */
    fun getProject(projectId: String): Single<Project> {
        return projectService.getProject(id = projectId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toProject)
    }

    /**
     * Converts each element of the data list with toProject and keeps the server's order; an empty
     * list stays empty.
     */
    fun getProjectsByChannel(channel: Channel): Single<List<Project>> {
        return projectService.getProjectByChannelId(channelId = channel.id)
                .subscribeOn(Schedulers.io())
                .map { it.data.map(::toProject) }
    }

    /**
     * cursor and limit go through unchanged as marker and count, and their null defaults are
     * passed on as null. The meta block is converted with toMeta so callers can use it to ask for
     * the next page.
     */
    fun getProjectsByCheering(cursor: String? = null, limit: Int? = null): Single<Response<List<Project>>> {
        // the service's remaining parameter keeps its default value
        return projectService.getProjectsByCheering(marker = cursor, count = limit)
                .subscribeOn(Schedulers.io())
                .map { Response(it.data.map(::toProject), toMeta(it.meta)) }
    }

    fun postCheer(projectId: String,
                  cheerAmount: Int,
                  bonusId: Int,
                  isAnonymous: Boolean,
                  items: List<CheeredItem>): Single<CheeredBalance> {
        // Makes one ApiCheeredItem per CheeredItem in the same order, keeping only the item's id
        // and amount; an empty items list sends an empty cheerItems list.
        val itemDtos = mutableListOf<ApiCheeredItem>()
        for (i in items) {
            itemDtos.add(ApiCheeredItem(id = i.item.id, amount = i.amount))
        }
        // cheerAmount is sent as coin and bonusId as point.
        val params = ApiProjectCheer(coin = cheerAmount,
                platform = "android",
                point = bonusId,
                bonusReceiveRequired = isAnonymous,
                cheerItems = itemDtos)
        return projectService.postProjectCheer(id = projectId, body = params)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toCheeredBalance)
    }

    fun getSupporterRanking(projectId: String): Single<SupporterRanking> {
        return projectService.getSupporterRankingMe(id = projectId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toSupporterRanking)
    }

    /**
     * Uses the same paging pattern as getProjectsByCheering, limited to the given project.
     */
    fun getProjectCheerHistory(projectId: String, cursor: String? = null, limit: Int? = null): Single<Response<List<ProjectCheerHistory>>> {
        return projectService.getProjectCheerHistroies(id = projectId, marker = cursor, count = limit)
                .subscribeOn(Schedulers.io())
                .map { Response(it.data.map(::toProjectCheerHistory), toMeta(it.meta)) }
    }

    /**
     * Both ids are passed to the service as strings.
     */
    fun getProjectBonus(projectId: String, bonusId: String): Single<Bonus> {
        return projectService.getProjectBonuses(id = projectId, bonusId = bonusId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toBonus)
    }
}
