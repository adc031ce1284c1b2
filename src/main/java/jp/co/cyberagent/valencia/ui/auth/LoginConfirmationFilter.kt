/*
 * Predicate that passes only positive clicks on the dialog tagged as the social login
 * confirmation. Both conditions must hold.
 */
package jp.co.cyberagent.valencia.ui.auth

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.dialog.event.AlertDialogEvent
import jp.co.cyberagent.valencia.util.Optional

internal object LoginConfirmationFilter : Predicate<Optional<AlertDialogEvent>> {
    override fun test(t: Optional<AlertDialogEvent>): Boolean {
        return t.value.isPositive
            &&
            t.value.tag == "dialog_tag_social_login_confirmation"
    }
}
