/*
 * Fills the header row of a channel screen from the one Channel given at construction: cover and
 * icon images, title, provider, program and follower counts, and the follow and notification
 * toggles. The presenter, follow action and store are injected in init, before any bind reads
 * them. onBindViewHolder sets views from the channel's paid, free and following state. It
 * subscribes to store streams for the transition end and the notification state, each composed
 * with lifecycle(). Click listeners pass each toggle's state to an action whose callback flips the
 * toggle back. Once the title is laid out, its position is reported to the presenter as scroll
 * progress.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding2.view.globalLayouts
import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.extensions.applyPreferredFormat
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.util.extensions.displayMetrics
import jp.co.cyberagent.valencia.util.extensions.formatWith
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.ToggleIconButton
import kotterknife.bindView

/**
 * transitionName set to null skips shared-element setup. toggleCallback receives the icon view and
 * the loaded flag from the first icon load.
 */
class ChannelHeaderBinder(
        context: Context,
        injector: MembersInjector<ChannelHeaderBinder>,
        private val channel: Channel,
        private val transitionName: String?,
        private val toggleCallback: ((View, Boolean) -> Unit)?
):
        LifecyclePresenter<ChannelItemType>(context, ChannelItemType.HEADER) {

    @Inject lateinit var channelAction: ChannelPresenter

    @Inject lateinit var followingsAction: FollowAction

    @Inject lateinit var channelStore: ChannelStore

    init {
        // Must run in init: onBindViewHolder reads the lateinit fields, and reading one before
        // injection throws UninitializedPropertyAccessException.
        injector.injectMembers(this)
    }

    override fun layoutResId(): Int = R.layout.channel_header_binder

    override fun onCreateViewHolder(v: View) = ChannelHeaderViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders made by onCreateViewHolder pass this cast; any other holder throws
        // ClassCastException.
        holder as ChannelHeaderViewHolder

        holder.apply {

            val displayMetrics = context.displayMetrics
            // The width is capped at 1480 px and the height is a quarter of it by integer
            // division. A 1080 px screen gives 1080x270, and a 1600 px screen gives 1480x370.
            val displayWidth = Math.min(1480, displayMetrics.widthPixels)
            val coverImageHeight = displayWidth / 4

            GlideApp.with(context).loadImageUrl(channel.coverUrl, 1, width = displayWidth, height = coverImageHeight)
                    .applyPreferredFormat(false)
                    .into(coverImage)

            // Lollipop 以降で遷移名があれば共有要素遷移用に設定する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transitionName != null) {

                // The icon is loaded twice here. The load passing 1 runs now and reports its
                // result to toggleCallback. When transitionEnded first emits, the icon loads again
                // passing 3, with no callback. firstElement takes only that first emission.
                ViewCompat.setTransitionName(iconImage, transitionName)

                channelStore.transitionEnded()
                        .firstElement()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle())
                        .subscribe { channel.loadChannelImage(iconImage, 3) }

                channel.loadChannelImage(iconImage, 1) { loaded: Boolean -> toggleCallback?.invoke(iconImage, loaded) }
            } else {
                // Without a transition there is a single load passing 3, and its result still goes
                // to toggleCallback.
                channel.loadChannelImage(iconImage, 3) { loaded: Boolean -> toggleCallback?.invoke(iconImage, loaded) }
            }

            // Paid channels swap the follow button for the subscribed text. Both other branches
            // show the follow button, checked to match isFollowing.
            if (channel.isPaid()) {
                followToggleButton.hide()
                subscribedText.show()
            } else if (channel.isFree()) {
                followToggleButton.show()
                followToggleButton.isChecked = channel.isFollowing
                subscribedText.hide()
            } else {
                followToggleButton.show()
                followToggleButton.isChecked = channel.isFollowing
                subscribedText.hide()
            }

            // The notification toggle is shown only while following, and only then is the follow
            // state loaded through the presenter.
            if (channel.isFollowing) {

                // フォロー状態反映
                channelAction.loadFollowing(channel)

                // 通知のトグルボタンだけ表示
                notificationToggle.show()

            } else {

                // 通知のトグルボタンだけ非表示
                notificationToggle.hide()
            }

            // Every emission of notifiable sets the toggle's checked state on the main thread, so
            // the store's value overrides the state the user set.
            channelStore.notifiable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycle())
                    .subscribe { s -> notificationToggle.setChecked(s) }

            titleText.text = channel.title

            providerText.text = context.getString(R.string.channel_provider_top, channel.user.displayName)

            // Both counts use the "%,d" grouping pattern, so 12345 shows as 12,345.
            infoText.text = context.getString(R.string.channel_info,
                    channel.programCount.formatWith("%,d"),
                    channel.followerCount.formatWith("%,d"))

            // The follow action gets the button's current checked state and the path "/channel/"
            // plus the code, so code abc gives "/channel/abc". The trailing lambda inverts the
            // button, the same flip the notification toggle makes on failure.
            followToggleButton.setOnClickListener { v ->
                followingsAction.follow(channel, followToggleButton.isChecked, null, "/channel/" + channel.code, "channel", "channel") {
                    followToggleButton.isChecked = !followToggleButton.isChecked
                }
            }

            notificationToggle.setOnClickListener { v ->

                channelAction.updateNotifiable(channel, notificationToggle.isChecked) {

                    // 失敗したのでもとに戻す
                    notificationToggle.isChecked = !notificationToggle.isChecked

                    // The error toast is shown only when the context is an Activity. In any other
                    // context only the toggle flip happens.
                    context.let {
                        if(it is Activity) {
                            ToastUtil.show(it, R.string.channel_notification_error, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }

            // タイトルのレイアウト完了後に、その位置をスクロールの進捗として渡す
            titleText
                    .globalLayouts()
                    .filter { titleText.height > 0 }
                    .firstElement()
                    .compose(lifecycle())
                    .subscribe {
                        // filter skips layout passes made before the title has a height, and
                        // firstElement reports only once. For example, y 600 and height 80 send
                        // 520.
                        channelAction.setScrollProgress((titleText.y - titleText.height))
                    }
        }
    }

    /**
     * kotterknife finds each view by id on first access, so the layout must contain every id
     * listed here.
     */
    class ChannelHeaderViewHolder(v: View): RecyclerView.ViewHolder(v) {

        val titleText: TextView by bindView<TextView>(R.id.titleText)

        val infoText: TextView by bindView<TextView>(R.id.infoText)

        val providerText: TextView by bindView<TextView>(R.id.providerText)

        val followToggleButton: ToggleIconButton by bindView<ToggleIconButton>(R.id.followToggle)

        val iconImage: ImageView by bindView<ImageView>(R.id.iconImage)

        val coverImage: ImageView by bindView<ImageView>(R.id.coverImage)

        val subscribedText: TextView by bindView<TextView>(R.id.subscribedText)

        val notificationToggle: ToggleIconButton by bindView<ToggleIconButton>(R.id.notificationToggle)
    }
}
