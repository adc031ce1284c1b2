/*
 * Shows a channel's images as a horizontal strip inside one row. The row's root view is itself a
 * RecyclerView, set up once with a horizontal layout manager and item spacing. Each bind makes one
 * ImageItemBinder per URL, replaces the single IMAGE section of the binder's adapter with them,
 * and swaps that adapter in. Each item binder loads its URL into an ImageView through
 * loadPlayerPreview.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.util.view.SpaceItemDecoration

class ChannelImageListBinder(
        context: Context,
        private val imageUrls: List<String>):
        RecyclerBinder<ChannelItemType>(context, ChannelItemType.IMAGE_LIST) {

    /**
     * One adapter serves every bind of this binder. replaceAll replaces the section's items, so
     * rebinding does not add items twice.
     */
    private val adapter = RecyclerBinderAdapter<ImageListType, ImageItemType>()

    /**
     * Single-constant enums, so the section position and the item view type are both 0.
     */
    enum class ImageListType: Section {
        IMAGE;

        override fun position(): Int = ordinal
    }

    enum class ImageItemType: ViewType {
        IMAGE;

        override fun viewType(): Int = ordinal
    }

    override fun layoutResId(): Int = R.layout.channel_image_list_binder

    override fun onCreateViewHolder(v: View): ImageListViewHolder {

        return ImageListViewHolder(v).apply {
            // The layout manager and decoration are set when the holder is created, not at bind,
            // so repeated binds do not stack spacing decorations.
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(SpaceItemDecoration(context, R.dimen.margin_medium))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as ImageListViewHolder

        val items = imageUrls.map { ImageItemBinder(context, it) }
        // An empty URL list leaves the section empty, and the strip shows nothing.
        adapter.replaceAll(ImageListType.IMAGE, items)

        // With true, RecyclerView.swapAdapter removes and recycles the views already shown before
        // the new items are laid out.
        holder.recyclerView.swapAdapter(adapter, true)
    }

    class ImageListViewHolder(v: View): RecyclerView.ViewHolder(v) {
        /**
         * The root of channel_image_list_binder must be a RecyclerView; otherwise this cast throws
         * ClassCastException.
         */
        val recyclerView: RecyclerView = itemView as RecyclerView
    }

    class ImageItemBinder(context: Context, private val imageUrl: String) :
            RecyclerBinder<ImageItemType>(context, ImageItemType.IMAGE) {

        override fun layoutResId(): Int = R.layout.channel_image_binder

        override fun onCreateViewHolder(v: View): ImageItemViewHolder = ImageItemViewHolder(v)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            holder as ImageItemViewHolder

            imageUrl.loadPlayerPreview(holder.imageView)
        }

        class ImageItemViewHolder(v: View): RecyclerView.ViewHolder(v) {

            /**
             * The root of channel_image_binder must be an ImageView, or this cast fails.
             */
            val imageView: ImageView = itemView as ImageView
        }
    }
}
