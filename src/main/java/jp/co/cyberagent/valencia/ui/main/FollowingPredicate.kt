/*
 * Passes a FollowingResult downstream only when its isFollowing flag is true.
 */
package jp.co.cyberagent.valencia.ui.main

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.FollowingResult

object FollowingPredicate : Predicate<FollowingResult> {
  override fun test(result: FollowingResult): Boolean = result.isFollowing
}
