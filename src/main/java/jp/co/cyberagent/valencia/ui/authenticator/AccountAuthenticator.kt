/*
 * Provides the account authenticator for a single-account login scheme. getAuthToken only returns
 * a token already cached by AccountManager and never prompts the user. addAccount either refuses
 * because an account of the type already exists, or hands back an intent that opens AuthActivity.
 * The remaining operations are unsupported and throw.
 */
package jp.co.cyberagent.valencia.ui.authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import timber.log.Timber
import jp.co.cyberagent.valencia.ui.auth.AuthActivity

class AccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    /**
     * The reply Bundle carries the account name, the account type and the cached token, which is
     * what AccountManager expects from a direct token result.
     */
    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
        val accountManager = AccountManager.get(context)

        // peekAuthToken reads only the token cache and yields null when nothing is stored for this
        // account and type.
        val pushCertificate = accountManager.peekAuthToken(account, authTokenType)

        if (pushCertificate != null) {
            val result = Bundle()
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account?.name)
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account?.type)
            result.putString(AccountManager.KEY_AUTHTOKEN, pushCertificate)

            return result
        } else {
            // On a cache miss the error goes through the response callback, and returning null
            // tells AccountManager that the result is delivered there.
            response?.onError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, "No access token.")
        }
        return null
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? {
        throw UnsupportedOperationException()
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
        throw UnsupportedOperationException()
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        return null
    }

    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle {
        Timber.d("accountType : %s", accountType)

        val result = Bundle()

        // Any existing account of this type makes the request fail, so a second account can never
        // be added through this path.
        val accountsByType = AccountManager.get(context).getAccountsByType(accountType)

        // only a single account is supported
        if (accountsByType.isNotEmpty()) {
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "Multiple account is not supported.")
            return result
        }

        val intent = AuthActivity.createIntent(context).apply {
            // The response travels with the intent so that AuthActivity can report the final
            // result back to the AccountManager caller.
            this.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        }
        result.putParcelable(AccountManager.KEY_INTENT, intent)

        return result
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
        throw UnsupportedOperationException()
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? {
        throw UnsupportedOperationException()
    }
}
