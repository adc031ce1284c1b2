package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.d.h
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

/**
 * Reduces a POST purchases response to its data list. No other part of the response is read.
 */
class PostPurchasesResponseUnwrapper : h<ApiResponse<List<ApiPurchases>>, List<ApiPurchases>> {
    override fun a(it: ApiResponse<List<ApiPurchases>>): List<ApiPurchases> {
        return extractPurchases(it)
    }

    private fun extractPurchases(it: ApiResponse<List<ApiPurchases>>): List<ApiPurchases> {
        return it.data
    }

    companion object {
        val instance = PostPurchasesResponseUnwrapper()
    }
}
