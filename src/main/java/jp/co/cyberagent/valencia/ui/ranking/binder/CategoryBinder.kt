/*
 * Renders one ranking category row with a square thumbnail, the Japanese category name and an
 * optional channel icon and title. The title's transition name is the category id, and a tap
 * passes that title view to onClickFunc. The channel icon's Glide load is cleared when the row is
 * recycled.
 */
package jp.co.cyberagent.valencia.ui.ranking.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequestManager
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class CategoryBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val category: Category,
        private val channel: Channel?,
        val onClickFunc: (TextView) -> Unit
) : RecyclerBinder<V>(context, viewType) {

    private val glideRequests: GlideRequestManager = GlideApp.with(context)

    override fun layoutResId(): Int {
        return R.layout.ranking_category_binder
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        // The category id is the transition name, so a shared-element transition can match the
        // clicked row's title.
        ViewCompat.setTransitionName(viewHolder.categoryTitleText, category.id)

        // サムネイル読み込み
        val imgThumbWidth = context.resources.getDimension(R.dimen.img_ranking_category_width).toInt()
        // The width is used for both dimensions, giving a square request; a dimension of 80.6px
        // becomes 80 because toInt truncates.
        GlideApp.with(context)
                .loadImageUrl(category.thumbnailUrl, width = imgThumbWidth, height = imgThumbWidth)
                .centerCrop()
                .into(viewHolder.thumbnailImage)

        // カテゴリータイトル
        viewHolder.categoryTitleText.text = category.nameJa

        // チャンネル情報なし
        if (channel == null) {
            // Holders are reused, so the else branch has to show these views again for rows that
            // do have a channel.
            viewHolder.channelIconImage.hide()
            viewHolder.channelTitleText.hide()

            // チャンネル情報あり
        } else {
            viewHolder.channelIconImage.show()
            viewHolder.channelTitleText.show()

            // チャンネル情報読み込み
            channel.loadChannelImage(viewHolder.channelIconImage, sizeMode = 2)

            viewHolder.channelTitleText.text = channel.title
        }

        // Click Listener
        viewHolder.itemView.setThrottledClickListener {
            // The title view itself is passed, so the caller can use it, for example as a
            // transition source.
            onClickFunc(viewHolder.categoryTitleText)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
        // Clearing the icon request keeps a reused holder from getting an older row's image; the
        // cast assumes this binder created the holder.
        glideRequests.clear((holder as ViewHolder).channelIconImage)
        super.onViewRecycled(holder)
    }

    /**
     * The views are bound lazily by id from ranking_category_binder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImage: ImageView by bindView(R.id.thumbnailImage)
        val categoryTitleText: TextView by bindView(R.id.categoryTitle)
        val channelIconImage: ImageView by bindView(R.id.channelIconImage)
        val channelTitleText: TextView by bindView(R.id.channelTitleText)
    }
}
