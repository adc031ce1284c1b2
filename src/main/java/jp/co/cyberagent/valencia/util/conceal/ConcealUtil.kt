/*
 * Holds one Conceal Crypto object, backed by a shared-preferences key chain with 256-bit keys, for
 * the encrypt and decrypt extensions. init must run before crypto is read, and later init calls
 * keep the first instance.
 */
package jp.co.cyberagent.valencia.util.conceal

import android.content.Context
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig

object ConcealUtil {
    private var cryptoInstance: Crypto? = null

    /**
     * Throws IllegalStateException until init has run once.
     */
    val crypto: Crypto
        get() = cryptoInstance
            ?: throw IllegalStateException("Not initialized. Call init before encrypt/decrypt.")

    /**
     * Call this method to init crypto.
     */
    fun init(context: Context) {
        if (cryptoInstance != null) {
            return
        }
        cryptoInstance = AndroidConceal.get()
            .createDefaultCrypto(SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256))
    }
}
