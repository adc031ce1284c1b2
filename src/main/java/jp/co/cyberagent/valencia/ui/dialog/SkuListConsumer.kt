/*
 * Builds the items section of the purchase sheet each time a product list and the current user
 * arrive together. Each product becomes a row whose click action is a PurchaseClickAction, with
 * dividers between rows and a subtitle on top. These rows replace the fragment adapter's ITEMS
 * section, and that range is then refreshed. A click checks the user's login state before starting
 * a purchase through the fragment's billing wrapper.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.android.billingclient.api.SkuDetails
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.auth.AuthActivity
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyProductBinder
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment.ItemType
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment.ListSection
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinder

/**
 * this0 is the fragment whose adapter and billing wrapper are used; context builds the rows, and
 * activity launches the purchase flow.
 */
class SkuListConsumer(
    private val this0: CurrencyPurchaseBottomSheetDialogFragment,
    private val context: Context,
    private val activity: FragmentActivity
) : Consumer<Pair<List<Pair<CurrencyProduct, SkuDetails>>, User>> {
    class PurchaseClickAction(private val pair: Pair<CurrencyProduct, SkuDetails>, private val outer: SkuListConsumer, private val activityList: ArrayList<Any>, private val user: User, private val list: List<Pair<CurrencyProduct, SkuDetails>>) : () -> Unit {
        fun onItemClick() {
            AppTracking.trackCoinShopClick(pair.first)

            // ログインしてない場合ログイン画面に飛ばす
            if (!user.isSocialLogin) {
                outer.this0.startActivity(AuthActivity.createIntent(outer.context))

                ToastUtil.show(outer.context, outer.context.getString(R.string.currency_purchase_login))
                return
            }

            val billingAction = outer.this0.billingAction

            // The purchase is keyed by the product's code and launched from the consumer's
            // activity.
            billingAction.purchaseInApp(outer.activity, pair.first.productCode)
        }

        override fun invoke() {
            onItemClick()
        }
    }

    override fun accept(t: Pair<List<Pair<CurrencyProduct, SkuDetails>>, User>) {
        showItems(t)
    }

    fun showItems(pair: Pair<List<Pair<CurrencyProduct, SkuDetails>>, User>) {
        val (products, user) = pair
        val itemList = ArrayList<Any>()

        products.forEachIndexed { index, itemPair ->
            val (product, skuDetails) = itemPair

            itemList.add(CurrencyProductBinder(
                context,
                ItemType.ITEM,
                product,
                skuDetails,
                PurchaseClickAction(itemPair, this, itemList, user, products)
            ))

            // A divider follows every row except the last, so three products give row, divider,
            // row, divider, row.
            if (index != products.size - 1) {
                itemList.add(DividerBinder(context, ItemType.DIVIDER, R.color.secondary_black))
            }
        }

        val items = listOf(
            SubtitleBinder(
                context,
                ItemType.SUBTITLE,
                R.string.currency_purchase
            )
        ) + itemList

        // Filtering to RecyclerBinder<ItemType> turns the Any-typed list into a binder list,
        // leaving out elements of any other type.
        this0.adapter.replaceAll(
            ListSection.ITEMS, items.filterIsInstance<RecyclerBinder<ItemType>>()
        )

        // After the replacement, the refresh covers the ITEMS section from its head position over
        // its item count.
        this0.adapter.notifyItemRangeChanged(this0.adapter.getSectionHeadPosition(ListSection.ITEMS), this0.adapter.getSectionItemCount(ListSection.ITEMS))
    }
}
