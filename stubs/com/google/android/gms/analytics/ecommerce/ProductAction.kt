// Stand-in for Google Analytics' ecommerce ProductAction (play-services-analytics, not served): the action fields of a hit.
package com.google.android.gms.analytics.ecommerce

class ProductAction(private val action: String) {
    private val fields = LinkedHashMap<String, String>()

    fun setTransactionId(id: String?): ProductAction {
        if (id != null) fields["&ti"] = id
        return this
    }

    fun setProductActionList(list: String?): ProductAction {
        if (list != null) fields["&pal"] = list
        return this
    }

    internal fun build(): Map<String, String> = mapOf("&pa" to action) + fields

    companion object {
        const val ACTION_PURCHASE = "purchase"
    }
}
