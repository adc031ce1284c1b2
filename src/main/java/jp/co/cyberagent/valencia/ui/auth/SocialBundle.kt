/*
 * Pairs a social user with its token and a first-login flag, which picks the first-login callback
 * or the confirm dialog.
 */
package jp.co.cyberagent.valencia.ui.auth

import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser

data class SocialBundle(
    val socialUser: SocialUser,
    val socialToken: SocialToken,
    val firstLogin: Boolean
)
