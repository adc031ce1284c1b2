/*
 * Passes only view-index pairs whose view is an AdVideoView; the index is ignored.
 */
package jp.co.cyberagent.valencia.ui.player

import android.view.View
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.player.view.AdVideoView

val PlayerViewFilter = Predicate<Pair<View, Int>> { (view) -> view is AdVideoView }
