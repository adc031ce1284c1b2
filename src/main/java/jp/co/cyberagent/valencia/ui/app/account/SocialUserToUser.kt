package jp.co.cyberagent.valencia.ui.app.account

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.model.User

/**
 * Maps a social login response to its user. A missing user throws, which ends the stream with an
 * error.
 */
object SocialUserToUser : Function<SocialUser, User> {
    override fun apply(socialUser: SocialUser): User =
            socialUser.user ?: throw IllegalStateException("SocialUser.user is null.")
}
