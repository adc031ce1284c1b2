/*
 * Pairs a list of purchases with a user, so the subscriber can charge each purchase for that user.
 */
package jp.co.cyberagent.valencia.ui.dialog

import com.android.billingclient.api.Purchase
import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.User

class PurchaseWithUserCombiner : BiFunction<List<Purchase>, User, Pair<List<Purchase>, User>> {
    override fun apply(t1: List<Purchase>, t2: User) = Pair(t1, t2)
}
