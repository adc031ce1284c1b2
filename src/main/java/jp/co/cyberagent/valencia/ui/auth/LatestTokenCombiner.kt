/*
 * Combiner that ignores the Optional user and returns the latest SocialToken, so each user update
 * carries its token.
 */
package jp.co.cyberagent.valencia.ui.auth

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.util.Optional

class LatestTokenCombiner : BiFunction<Optional<User>, SocialToken, SocialToken> {
    override fun apply(t1: Optional<User>, t2: SocialToken): SocialToken = t2
}
