/*
 * Binds a row with a title, an optional subtitle and an optional icon, extending RecyclerBinder
 * directly instead of DiffRecyclerBinder. Each bind reapplies the background drawable and the
 * click listener, sets the title, and shows or hides the subtitle and icon depending on whether
 * they were given. Because both cases are set explicitly, a recycled row never keeps the subtitle
 * or icon of an earlier item. Clicks pass the title TextView to onClickListenerFunc, which does
 * nothing by default.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * アイコン付きのアイテムのBinder
 */
open class IconItemBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val text: String,
        private val subText: String? = null,
        private val iconRes: Int? = null,
        private val backgroundResId: Int = R.drawable.selectable_black,
        private val onClickListenerFunc: (TextView) -> Unit = {}
) : RecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = ViewHolder(v)

    override fun layoutResId(): Int = R.layout.icon_item_binder

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val iconItemViewHolder = viewHolder as ViewHolder

        // 背景設定
        val backgroundDrawable = ContextCompat.getDrawable(context, backgroundResId)
        // The drawable is fetched and set on every bind, unlike ChannelBinder and ProgramBinder,
        // which set their background once in onCreateViewHolder.
        viewHolder.itemView.background = backgroundDrawable
        // 選択したときの処理
        viewHolder.itemView.setOnClickListener { onClickListenerFunc.invoke(iconItemViewHolder.textView) }

        // タイトル設定
        iconItemViewHolder.textView.text = text

        // サブタイトル設定
        subText?.let {
            // The lambda after ?: is called at once by the trailing (), so the hide branch runs
            // whenever the let chain yields null, as it does when subText is null.
            iconItemViewHolder.subText.text = subText
            iconItemViewHolder.subText.show()
        } ?: {
            iconItemViewHolder.subText.hide()
        }()

        // アイコン設定
        iconRes?.let {
            // iconRes is a drawable resource id, and a null value hides the image view.
            iconItemViewHolder.imageView.setImageResource(iconRes)
            iconItemViewHolder.imageView.show()
        } ?: {
            iconItemViewHolder.imageView.hide()
        }()
    }

    // The views are found lazily by id from icon_item_binder on first access.
    open class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val textView by bindView<TextView>(R.id.textView)
        val subText by bindView<TextView>(R.id.subTextView)
        val imageView by bindView<ImageView>(R.id.imageView)
    }
}
