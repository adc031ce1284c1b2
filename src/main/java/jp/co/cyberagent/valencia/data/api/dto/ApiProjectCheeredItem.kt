/*
 * Pairs a cheer item with the integer amount recorded for it.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiProjectCheeredItem(
        val amount: Int,
        val item: ApiCheerItem
)
