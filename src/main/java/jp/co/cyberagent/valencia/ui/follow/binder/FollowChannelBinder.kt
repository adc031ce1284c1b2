/*
 * Binds a channel row for the follow screen by running the shared ChannelBinder binding and then
 * hiding that row's follow button.
 */
package jp.co.cyberagent.valencia.ui.follow.binder

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.util.extensions.hide

class FollowChannelBinder<V : ViewType>(activity: Activity, viewType: V, channel: Channel, imageClickListener: ((ImageView) -> (Unit))?) : ChannelBinder<V>(activity, viewType, channel, imageClickListener, null) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as ChannelBinder.ViewHolder).followButton.hide()
    }
}
