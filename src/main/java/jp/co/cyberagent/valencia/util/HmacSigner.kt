/*
 * Computes an HMAC of a string with the given key. The algorithm name comes from the
 * SecretKeySpec, and the raw digest bytes are returned.
 */
package jp.co.cyberagent.valencia.util

import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSigner {
@Throws(IOException::class)
fun computeHmac(spec: SecretKeySpec, target: String): ByteArray {
    return try {
        val mac = Mac.getInstance(spec.algorithm)
        mac.init(spec)
        // Kotlin's toByteArray encodes as UTF-8, so any matching signature must be computed over
        // UTF-8 bytes.
        mac.doFinal(target.toByteArray())
    } catch (e: NoSuchAlgorithmException) {
        // Both algorithm and key failures are rethrown as IOException, so callers handle a single
        // type.
        throw IOException(e.message, e)
    } catch (e: InvalidKeyException) {
        throw IOException(e.message, e)
    }
}
}
