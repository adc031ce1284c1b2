/*
 * RxJava Function that strips the POST response envelope and returns its data list, so the channel
 * mapper receives plain purchase DTOs.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

class PostPurchasesResponseUnwrapper : Function<ApiResponse<List<ApiPurchases>>, List<ApiPurchases>> {
    override fun apply(it: ApiResponse<List<ApiPurchases>>): List<ApiPurchases> {
        return extractPurchases(it)
    }

    private fun extractPurchases(it: ApiResponse<List<ApiPurchases>>): List<ApiPurchases> {
        // No filtering or validation; the envelope's list is handed on as it is.
        return it.data
    }

    companion object {
        val instance = PostPurchasesResponseUnwrapper()
    }
}
