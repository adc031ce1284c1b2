/*
 * String extensions that encrypt to Base64 text and decrypt that text back with the shared Crypto.
 * The name is used as the entity, so decrypt must be given the same name that encrypt used.
 */
@file:JvmName("ConcealUtilKt")

package jp.co.cyberagent.valencia.util.conceal

import android.util.Base64
import com.facebook.crypto.Entity
import java.nio.charset.Charset

fun String.decrypt(name: String = "jp.co.cyberagent.valencia"): String {
    val crypto = ConcealUtil.crypto
    // An unavailable crypto or an empty string returns the input unchanged, so an empty string
    // round-trips as empty.
    if (crypto.isAvailable() && isNotEmpty()) {
        return String(
            crypto.decrypt(Base64.decode(this, Base64.DEFAULT), Entity.create(name)),
            Charset.forName("UTF-8")
        )
    }
    return this
}

fun String.encrypt(name: String = "jp.co.cyberagent.valencia"): String {
    val crypto = ConcealUtil.crypto
    if (crypto.isAvailable() && isNotEmpty()) {
        return Base64.encodeToString(
            crypto.encrypt(this.toByteArray(Charset.forName("UTF-8")), Entity.create(name)),
            Base64.DEFAULT
        )
    }
    return this
}
