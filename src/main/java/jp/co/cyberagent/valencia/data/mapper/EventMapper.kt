/*
 * Maps API event DTOs to model objects with extension functions that copy each field one to one.
 * Every source field is asserted non-null with !!, so a single missing field throws a
 * NullPointerException and no partial model is built.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiEvent
import jp.co.cyberagent.valencia.data.api.dto.ApiEventRanking
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking

fun ApiEvent.toEvent(): Event = Event(
    id = id!!,
    code = code!!,
  title = title!!,
  description = description!!,
  caution = caution!!,
  reward = reward!!,
  thumbnailUrl = thumbnailUrl!!,
  entryCondition = entryCondition!!,
  inquiry = inquiry!!,
  permalink = permalink!!,
  projectsCount = projectsCount!!,
  releaseAt = releaseAt!!,
  startAt = startAt!!,
  endAt = endAt!!,
  createdAt = createdAt!!,
  updatedAt = updatedAt!!
)

/**
 * Rank and point values are copied as received; none of them is derived or checked here.
 */
fun ApiEventRanking.toEventRanking(): EventRanking = EventRanking(
  channelId = channelId!!,
  channelTitle = channelTitle!!,
  channelImageUrl = channelImageUrl!!,
  channelPermalink = channelPermalink!!,
  rank = rank!!,
  totalPoint = totalPoint!!,
  nextRankPoint = nextRankPoint!!
)
