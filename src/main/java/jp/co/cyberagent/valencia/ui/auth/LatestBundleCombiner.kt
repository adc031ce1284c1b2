/*
 * Combiner for withLatestFrom that discards the dialog event and returns the latest SocialBundle
 * unchanged.
 */
package jp.co.cyberagent.valencia.ui.auth

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.dialog.event.AlertDialogEvent
import jp.co.cyberagent.valencia.util.Optional

class LatestBundleCombiner : BiFunction<Optional<AlertDialogEvent>, SocialBundle, SocialBundle> {
    override fun apply(t1: Optional<AlertDialogEvent>, t2: SocialBundle): SocialBundle = t2
}
