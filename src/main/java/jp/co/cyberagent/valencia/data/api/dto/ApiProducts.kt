/*
 * Holds one mutable optional Product each for android, ios and pc, all null by default.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.Product

data class ApiProducts(
    var android: Product? = null,
    var ios: Product? = null,
    var pc: Product? = null
)
