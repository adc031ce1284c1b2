/*
 * Configures Glide for the whole app: a 30 MiB memory cache, ARGB_8888 decoding, disk caching of
 * decoded resources only, and a 300 ms cross-fade for both Drawable and Bitmap loads. The
 * companion swaps Glide's network loader for one backed by a given OkHttpClient. Glide.get returns
 * the shared Glide instance, so that call only affects requests made after it.
 */
package jp.co.cyberagent.valencia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import java.io.InputStream

import okhttp3.Call
import okhttp3.OkHttpClient

class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun applyOptions(context: Context, builder: com.bumptech.glide.GlideBuilder) {
        // Image Cache Setting
        val configured = builder.setMemoryCache(com.bumptech.glide.load.engine.cache.LruResourceCache((30 * 1024 * 1024).toLong()))
                .setDefaultRequestOptions(com.bumptech.glide.request.RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))

        configured
                .setDefaultTransitionOptions(Drawable::class.java, com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .setDefaultTransitionOptions(Bitmap::class.java, com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(300))
    }

    companion object GlideOkHttpSetup {
        fun installOkHttp(context: Context, okHttpClient: OkHttpClient) {
            val glide = com.bumptech.glide.Glide.get(context)
            // replace removes every loader already registered for GlideUrl to InputStream, so all
            // URL fetches then go through this client.
            glide.registry.replace(com.bumptech.glide.load.model.GlideUrl::class.java, InputStream::class.java,
                    com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okHttpClient as Call.Factory))
        }
    }

}
