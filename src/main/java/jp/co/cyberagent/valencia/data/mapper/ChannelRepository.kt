/*
 * Wraps ChannelService calls on the IO scheduler, converting channel responses with toChannel, so
 * a response missing a required field reaches subscribers as an error instead of a Channel.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.dto.ApiChannelContact

class ChannelRepository(private val channelService: ChannelService) {

    fun fetchChannel(channelId: String?) = channelService
            .getChannel(id = channelId)
            .subscribeOn(Schedulers.io())
            .map { it.data }
            .map(::toChannel)

    fun fetchChannels(count: Int?, offset: Int?, orderBy: String, categoryId: String) = channelService
            .getChannels(count = count, offset = offset, orderBy = orderBy, categoryId = categoryId)
            .subscribeOn(Schedulers.io())
            .map { it.data.map(::toChannel)}

    /**
     * Sends the id and text as one ApiChannelContact body and returns the service response without
     * mapping.
     */
    fun postChannelContact(channelId: String, content:String) = channelService
            .postContact(ApiChannelContact(channelId, content))
            .subscribeOn(Schedulers.io())
}
