// Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served): builds the parameter map of a hit.
package com.google.android.gms.analytics

import android.net.Uri
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

class HitBuilders {

    open class HitBuilder<T> {
        private val params = LinkedHashMap<String, String>()
        private val products = mutableListOf<Product>()
        private val impressions = mutableListOf<Pair<Product, String>>()
        private var productAction: ProductAction? = null

        @Suppress("UNCHECKED_CAST")
        private fun self(): T = this as T

        fun set(key: String, value: String?): T {
            if (value != null) params[key] = value
            return self()
        }

        fun setCustomDimension(index: Int, dimension: String?): T = set("&cd$index", dimension)

        fun setCustomMetric(index: Int, metric: Float): T = set("&cm$index", metric.toString())

        fun setCampaignParamsFromUrl(url: String?): T {
            val uri = Uri.parse(url ?: return self())
            listOf("utm_source" to "&cs", "utm_medium" to "&cm", "utm_campaign" to "&cn",
                    "utm_term" to "&ck", "utm_content" to "&cc").forEach { (name, key) ->
                uri.getQueryParameter(name)?.let { set(key, it) }
            }
            return self()
        }

        fun addProduct(product: Product): T {
            products.add(product)
            return self()
        }

        /**
         * Here each impression gets its own list index (&il1, &il2, …) holding one product; Google
         * Analytics groups impressions that share a list name under one index and numbers their
         * products pi1, pi2.
         */
        fun addImpression(product: Product, impressionList: String?): T {
            impressions.add(product to (impressionList ?: ""))
            return self()
        }

        fun setProductAction(action: ProductAction): T {
            productAction = action
            return self()
        }

        fun build(): Map<String, String> {
            val hit = LinkedHashMap(params)
            products.forEachIndexed { i, p -> hit.putAll(p.build("&pr${i + 1}")) }
            impressions.forEachIndexed { i, (p, list) ->
                hit["&il${i + 1}nm"] = list
                hit.putAll(p.build("&il${i + 1}pi1"))
            }
            productAction?.let { hit.putAll(it.build()) }
            return hit
        }
    }

    class EventBuilder : HitBuilder<EventBuilder>() {
        init {
            set("&t", "event")
        }

        fun setCategory(category: String?) = set("&ec", category)

        fun setAction(action: String?) = set("&ea", action)

        fun setLabel(label: String?) = set("&el", label)

        fun setValue(value: Long) = set("&ev", value.toString())
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>() {
        init {
            set("&t", "screenview")
        }
    }
}
