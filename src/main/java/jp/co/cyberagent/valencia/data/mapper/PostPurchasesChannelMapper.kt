/*
 * RxJava Function that maps the purchase DTOs returned by the POST call into PurchaseChannel
 * models via PurchaseChannelMapper.toPurchase, one per DTO and in the same order.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.model.PurchaseChannel

class PostPurchasesChannelMapper : Function<List<ApiPurchases>, List<PurchaseChannel>> {
    override fun apply(it: List<ApiPurchases>): List<PurchaseChannel> {
        return toPurchaseChannels(it)
    }

    private fun toPurchaseChannels(it: List<ApiPurchases>): List<PurchaseChannel> {
        return it.map { PurchaseChannelMapper.toPurchase(it) }
    }

    companion object {
        /**
         * One shared instance; the mapper holds no state.
         */
        val instance = PostPurchasesChannelMapper()
    }
}
