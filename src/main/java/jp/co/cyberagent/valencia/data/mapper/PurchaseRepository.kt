package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.PurchaseService
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchasesAndroid
import jp.co.cyberagent.valencia.data.api.dto.ApiTokens
import jp.co.cyberagent.valencia.data.model.PurchaseChannel

class PurchaseRepository constructor(private val purchaseService: PurchaseService) {

    /**
     * Each purchase is sent as its original JSON and signature, in list order. An empty list still posts an
     * empty token set. The response goes through the POST unwrapper and the POST channel mapper.
     */
    fun postPurchaseChannels(
        purchases: List<com.android.billingclient.api.Purchase>
    ): Single<List<PurchaseChannel>> {
        return purchaseService.postPurchases(
            ApiTokens(
                purchases.map {
                    ApiPurchasesAndroid(it.originalJson, it.signature)
                }
            )
        )
            .subscribeOn(Schedulers.io())
            .map(PostPurchasesResponseUnwrapper.instance)
            .map(PostPurchasesChannelMapper.instance)
    }

    /**
     * offset and limit may be null and are passed on as given.
     */
    fun getPurchaseChannels(
        limit: Int?,
        offset: Int?,
        platform: Int
    ): Single<List<PurchaseChannel>> {
        // Platform filter as a comma-separated list for the API
        val platformStr = when (platform) {
            // 0 and any unknown value request all three platforms. 1 is Android only, and 2 groups
            // iOS with PC.
            0 -> "android,ios,pc"
            1 -> "android"
            2 -> "ios,pc"
            else -> "android,ios,pc"
        }
        return purchaseService.getPurchases(limit, offset, platformStr)
            .subscribeOn(Schedulers.io())
            .map(GetPurchasesResponseUnwrapper.instance)
            .map(GetPurchasesChannelMapper.instance)
    }

    companion object
}
