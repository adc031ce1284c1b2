// Stand-in for Google Analytics' ecommerce Product (play-services-analytics, not served): the product fields of a hit.
package com.google.android.gms.analytics.ecommerce

class Product {
    private val fields = LinkedHashMap<String, String>()

    private fun put(key: String, value: String?): Product {
        if (value != null) fields[key] = value
        return this
    }

    fun setId(id: String?) = put("id", id)

    fun setName(name: String?) = put("nm", name)

    fun setPrice(price: Double) = put("pr", price.toString())

    fun setCustomDimension(index: Int, value: String?) = put("cd$index", value)

    fun setCustomMetric(index: Int, value: Int) = put("cm$index", value.toString())

    internal fun build(prefix: String): Map<String, String> = fields.mapKeys { prefix + it.key }
}
