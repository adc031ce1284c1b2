package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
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
import jp.co.cyberagent.valencia.util.extensions.nullSafeMap
import jp.co.cyberagent.valencia.util.rx.mapWith

/**
 * Every call subscribes on the io scheduler and nothing here switches threads afterwards, so the
 * mapping also runs there and results arrive off the main thread.
 */
class ProjectRepository(
        private val projectService: ProjectService
) {

    fun getProject(projectId: String): Single<Project> {
        return projectService.getProject(projectId = projectId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toProject)
    }

    fun getProjectsByChannel(channel: Channel): Single<List<Project>> {
        return projectService.getProjectByChannelId(channelId = channel.id)
                .subscribeOn(Schedulers.io())
                .map { it.data.nullSafeMap(::toProject) }
    }

    /**
     * cursor and limit are forwarded as given, nulls included; the Response pairs the converted
     * list with its converted meta.
     */
    fun getProjectsByCheering(cursor: String? = null, limit: Int? = null): Single<Response<List<Project>>> {
        // the service's remaining parameter keeps its default value
        return projectService.getProjectsByCheering(cursor = cursor, limit = limit)
                .subscribeOn(Schedulers.io())
                .map { Response(it.data.nullSafeMap(::toProject), toMeta(it.meta)) }
    }

    fun postCheer(projectId: String,
                  cheerAmount: Int,
                  bonusId: Int,
                  isAnonymous: Boolean,
                  items: List<CheeredItem>): Single<CheeredBalance> {
        // One ApiCheeredItem per CheeredItem, in the same order, carrying only the item id and
        // amount; an empty items list sends an empty list.
        val itemDtos = mutableListOf<ApiCheeredItem>()
        for (i in items) {
            itemDtos.add(ApiCheeredItem(itemId = i.item.id, amount = i.amount))
        }
        // deviceType is always "android" for cheers posted through this repository; the other
        // fields pass through unchanged.
        val params = ApiProjectCheer(cheerAmount = cheerAmount,
                deviceType = "android",
                bonusId = bonusId,
                isAnonymous = isAnonymous,
                items = itemDtos)
        return projectService.postProjectCheer(projectId = projectId, params = params)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toCheeredBalance)
    }

    fun getSupporterRanking(projectId: String): Single<SupporterRanking> {
        return projectService.getSupporterRankingMe(projectId = projectId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toSupporterRanking)
    }

    /**
     * Same paging pattern as getProjectsByCheering, scoped to one project.
     */
    fun getProjectCheerHistory(projectId: String, cursor: String? = null, limit: Int? = null): Single<Response<List<ProjectCheerHistory>>> {
        return projectService.getProjectCheerHistroies(projectId = projectId, cursor = cursor, limit = limit)
                .subscribeOn(Schedulers.io())
                .map { Response(it.data.nullSafeMap(::toProjectCheerHistory), toMeta(it.meta)) }
    }

    fun getProjectBonus(projectId: String, bonusId: String): Single<Bonus> {
        return projectService.getProjectBonuses(projectId = projectId, bonusId = bonusId)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .mapWith(::toBonus)
    }
}
