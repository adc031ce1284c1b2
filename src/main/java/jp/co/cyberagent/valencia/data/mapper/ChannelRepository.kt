package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.dto.ApiChannelContact
import jp.co.cyberagent.valencia.util.extensions.nullSafeMap

class ChannelRepository(private val channelService: ChannelService) {

    /**
     * A null channelId is passed to the service unchanged. A null data or required field ends the
     * stream with an error from toChannel.
     */
    fun fetchChannel(channelId: String?) = channelService
            .getChannel(channelId = channelId)
            .subscribeOn(Schedulers.io())
            .map { it.data }
            .map(::toChannel)

    /**
     * All filters are optional and forwarded as given, including null.
     */
    fun fetchChannels(page: Int?, limit: Int?, name: String?, userId: String?) = channelService
            .getChannels(page = page, limit = limit, name = name, userId = userId)
            .subscribeOn(Schedulers.io())
            .map { it.data.nullSafeMap(::toChannel)}

    /**
     * The service result is returned without mapping.
     */
    fun postChannelContact(channelId: String, content:String) = channelService
            .postContact(ApiChannelContact(channelId, content))
            .subscribeOn(Schedulers.io())
}
