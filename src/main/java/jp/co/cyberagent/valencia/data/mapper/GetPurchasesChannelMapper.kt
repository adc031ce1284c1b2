/*
 * RxJava Function that maps each already-unwrapped purchase DTO through
 * PurchaseChannelMapper.toPurchase, keeping list order. An empty list gives an empty list.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.model.PurchaseChannel

class GetPurchasesChannelMapper : Function<List<ApiPurchases>, List<PurchaseChannel>> {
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
        val instance = GetPurchasesChannelMapper()
    }
}
