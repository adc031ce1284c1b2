/*
 * Converts project-related API DTOs (projects, bonuses, cheered balances, supporter rankings and
 * cheer histories) into domain models. Several public to* functions only delegate to private
 * convert* functions. Those functions assert each required field with !!, so any null required
 * field throws NullPointerException at mapping time. Optional fields are copied without assertion.
 * Nested lists and objects are mapped by the same helpers, and bonus programs are mapped through
 * ApiDtoMapper.toProgram.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiBonus
import jp.co.cyberagent.valencia.data.api.dto.ApiCheeredBalance
import jp.co.cyberagent.valencia.data.api.dto.ApiProject
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheerHistory
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheeredItem
import jp.co.cyberagent.valencia.data.api.dto.ApiSupporterRanking
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.data.model.SupporterRanking

object ProjectMappers {

    /**
     * programs may be absent and then stays null; otherwise each entry is mapped with
     * ApiDtoMapper.toProgram. limitUserCount and requiredProject are copied without a check.
     */
    private fun convertBonus(bonus: ApiBonus): Bonus {
        return Bonus(
            description = bonus.description!!,
            fixedUserCount = bonus.fixedUserCount!!,
            goalPoint = bonus.goalPoint!!,
            id = bonus.id!!,
            limitUserCount = bonus.limitUserCount,
            owned = bonus.owned!!,
            requiredProject = bonus.requiredProject,
            type = bonus.type!!,
            scheduledDeliveryMonths = bonus.scheduledDeliveryMonths!!,
            programs = bonus.programs?.map { ApiDtoMapper.toProgram(it) }
        )
    }

    /**
     * supporterRanking is required and converted with convertSupporterRanking. totalPoint is the
     * only field passed on without a non-null assertion.
     */
    private fun convertCheeredBalance(balance: ApiCheeredBalance): CheeredBalance {
        return CheeredBalance(
            bonuses = balance.bonuses!!,
            freeBalance = balance.freeBalance!!,
            limitedBalance = balance.limitedBalance!!,
            paidBalance = balance.paidBalance!!,
            supporterRanking = convertSupporterRanking(balance.supporterRanking!!),
            receiveBonusIds = balance.receiveBonusIds!!,
            totalPoint = balance.totalPoint,
            usedFreeCoin = balance.usedFreeCoin!!,
            usedLimitedCoin = balance.usedLimitedCoin!!,
            usedPaidCoin = balance.usedPaidCoin!!
        )
    }

    /**
     * Arguments are passed by position: point first, then user.
     */
    private fun convertSupporterRanking(ranking: ApiSupporterRanking): SupporterRanking {
        return SupporterRanking(
            ranking.point!!,
            ranking.user!!
        )
    }

    /**
     * These public entry points only delegate, so their behaviour and null rules are exactly those
     * of the private converters.
     */
    fun toBonus(bonus: ApiBonus) = convertBonus(bonus)

    fun toCheeredBalance(balance: ApiCheeredBalance) = convertCheeredBalance(balance)

    fun toSupporterRanking(ranking: ApiSupporterRanking) = convertSupporterRanking(ranking)

    /**
     * supporterRanking must be non-null but may be empty; each entry is converted separately.
     * event, goalPoint, incompletePolicy, thumbnailUrl and totalPoint are passed through without
     * assertion.
     */
    fun toProject(dto: ApiProject): Project {
        return Project(
            bonuses = dto.bonuses!!,
            createdAt = dto.createdAt!!,
            description = dto.description!!,
            descriptionPostscripts = dto.descriptionPostscripts!!,
            endAt = dto.endAt!!,
            entryProjectChannels = dto.entryProjectChannels!!,
            event = dto.event,
            goalPoint = dto.goalPoint,
            hostProjectChannel = dto.hostProjectChannel!!,
            id = dto.id!!,
            incompletePolicy = dto.incompletePolicy,
            inquiry = dto.inquiry!!,
            permalink = dto.permalink!!,
            startAt = dto.startAt!!,
            supporterRanking = dto.supporterRanking!!.map { convertSupporterRanking(it) },
            thumbnailUrl = dto.thumbnailUrl,
            title = dto.title!!,
            totalPoint = dto.totalPoint,
            updatedAt = dto.updatedAt!!
        )
    }

    /**
     * amount is passed on without a null check; a missing item throws.
     */
    private fun toCheeredItem(item: ApiProjectCheeredItem): CheeredItem {
        return CheeredItem(
            amount = item.amount,
            item = item.item!!.toCheerItem()
        )
    }

    /**
     * Every cheered item goes through toCheeredItem, so one item with a null item field fails the
     * whole history. user is converted with toUser.
     */
    private fun convertProjectCheerHistory(history: ApiProjectCheerHistory): ProjectCheerHistory {
        return ProjectCheerHistory(
            cheeredAt = history.cheeredAt!!,
            cheeredItems = history.cheeredItems!!.map { item -> toCheeredItem(item) },
            point = history.point!!,
            projectId = history.projectId!!,
            user = toUser(history.user!!)
        )
    }

    fun toProjectCheerHistory(history: ApiProjectCheerHistory) =
        convertProjectCheerHistory(history)
}
