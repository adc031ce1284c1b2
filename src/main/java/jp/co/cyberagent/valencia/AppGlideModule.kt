package jp.co.cyberagent.valencia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import java.io.InputStream

import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * Image loading setup for the app; the values below apply to every image request made through this
 * module.
 */
class AppGlideModule : com.bumptech.glide.c.a_2() {

    override fun a(context: Context, builder: com.bumptech.glide.f_2) {
        // Image Cache Setting
        val configured = builder.a(com.bumptech.glide.load.engine.b.g((30 * 1024 * 1024).toLong()))
                .a(com.bumptech.glide.e.g()
                        .a(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .b(com.bumptech.glide.load.engine.i.d))

        // Drawable and Bitmap each get the same value of 300, so both decode paths are configured
        // alike.
        configured
                .a(Drawable::class.java, com.bumptech.glide.load.c.c.c_2.a(300))
                .a(Bitmap::class.java, com.bumptech.glide.load.c.a.f_2.a(300))
    }

    companion object GlideOkHttpSetup {
        /**
         * Routes image URL loads through the given OkHttpClient. OkHttpClient implements
         * Call.Factory, so the cast always succeeds.
         */
        fun installOkHttp(context: Context, okHttpClient: OkHttpClient) {
            val glide = com.bumptech.glide.Glide.get(context)
            glide.h().b(com.bumptech.glide.load.b.g::class.java, InputStream::class.java,
                    com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okHttpClient as Call.Factory))
        }
    }

}
