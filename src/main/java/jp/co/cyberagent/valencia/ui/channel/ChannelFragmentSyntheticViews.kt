/*
 * Shows one channel's page. newInstance stores the channel id in the arguments, onCreate injects
 * the adapter, view model and actions, and the presenter is built lazily from the view model and
 * that id. onViewCreated subscribes consumers to the view model's streams through the presenter.
 * Each delivery of the contents stream (on-air, upcoming and archived programs plus the channel)
 * rebuilds the three program sections and the divider row of the one shared adapter. Header taps
 * open the full lists through mainAction, program taps open the player through playerAction, and
 * the other streams only show a toast or record tracking events.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import javax.inject.Inject
import jp.a.a.a.c
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelItemType
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRowType
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.main.action.MainAction
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerActions.PlayerAction
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder2
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.util.extensions.Quartet
import kotlinx.android.synthetic.main.fragment_channel.view.*

/**
 * チャンネル画面
 */
class ChannelFragment : BaseFragment<ChannelPresenter>() {
    companion object {
        /**
         * Key under which newInstance stores the channel id and from which the id property reads
         * it back.
         */
        private const val ARGUMENT_ID = "channelId"
        /** 各番組セクションの優先掲載数 */
        private const val defaultLimit = 3

        /**
         * 画面生成事処理
         *
         * @param id チャンネルID
         *
         * @return 画面インスタンス
         */
        fun newInstance(id: String): ChannelFragment {
            // The id travels in the arguments bundle rather than a constructor, so Android keeps
            // it when it recreates the fragment.
            return ChannelFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_ID, id)
                }
            }
        }
    }

    // The four injected fields are set by inject in onCreate; reading any of them earlier throws.
    @Inject lateinit var adapter: c
    @Inject lateinit var viewModel: ChannelViewModel
    @Inject lateinit var mainAction: MainAction
    @Inject lateinit var playerAction: PlayerAction
    // Read on first use. A fragment created without newInstance has no such argument and fails
    // here with IllegalStateException.
    private val id: String by lazy { arguments?.getString(ARGUMENT_ID) ?: throw IllegalStateException() }
    override val screenId = A020
    override val screenIdSuffix: String by lazy { id }
    // Lazy so that it is built only after onCreate has injected viewModel, and with the same id
    // that the screen suffix uses.
    override val presenter: ChannelPresenter by lazy { ChannelPresenter(viewModel, id) }

    /**
     * 初期化処理
     *
     * @param savedInstanceState 保存された状態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        ChannelApplication.getComponent(this, activity).inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * View生成時処理。
     *
     * @param inflater レイアウトインフレーター
     * @param container 親ViewGroup
     * @param savedInstanceState 保存された状態
     *
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_channel, container, false)
        // Every section that showSections fills goes into this one injected adapter, so all rows
        // live in a single RecyclerView.
        view.programList.adapter = adapter
        view.programList.layoutManager = LinearLayoutManager(activity)
        return view
    }

    /**
     * View生成後処理
     *
     * @param view View
     * @param savedInstanceState 保存された状態
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // SmartLockの表示
        if (!viewModel.loginState.isLogin) {
            // Only a signed-out user is offered SmartLock sign-in.
            viewModel.maybeShowSmartLock(activity)
        }
        // View作成
        val context = context ?: return
        // A missing context has already returned above, before any listener or toolbar change.
        attachListeners(context)
        // 標準ツールバーの表示切替
        mainAction.remove()
        // フッタ背景切り替え
        with(activity as MainActivity) { mainAction.postShadowlessFooterBackground() }
    }

    /**
     * コンテンツのロード終了後処理。
     */
    override fun onContentLoaded() {
        // Without an activity this returns before super.onContentLoaded as well.
        val activity = activity ?: return
        val commonToolbar = mainAction.commonToolbar
        // The full toolbar is put up only while the common toolbar is not visible, so a later load
        // keeps the toolbar already shown.
        if (!commonToolbar.isVisible) {
            mainAction.postQuickReturnToolbar(R.layout.lo_full_toolbar,
                    viewToSlide = null, isTabVisible = false)

            val toolbarBackButton: Toolbar? = activity.findViewById(R.id.toolbar)
            // Both lookups are null-safe: if either view is missing, the back button simply gets
            // no listener.
            val backButton = (toolbarBackButton?.findViewById<ImageButton>(R.id.toolbarBackButton))
            backButton?.setOnClickListener(BackClickListener(activity))
            mainAction.commonToolbar.style = ToolbarStyle.FULL
        }

        super.onContentLoaded()
    }

    /**
     * 戻るボタン処理。
     */
    private class BackClickListener(private val activity: FragmentActivity) : View.OnClickListener {
        /**
         * Tapping the toolbar back button acts like the system back key for the hosting activity.
         */
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }


    /**
     * Dataリスナーの登録
     *
     * @param context Context
     */
    private fun attachListeners(context: Context) {
        // The subscriptions are handed to presenter.subscribeWhileActivated. Without an activity
        // the method returns before creating any of them, the contents subscription included.
        val notifyObs = viewModel.notifyObservable
        val notifyCon = NotificationToggleConsumer(activity ?: return)
        val favoriteLoadObs = viewModel.favoriteLoadObservable
        val favoriteLoadCon = ChannelFavoriteConsumer
        val removeObs = viewModel.removeFreePreviewObservable
        val removeCon = ChannelRemoveConsumer
        val memberBenefitObs = viewModel.memberBenefitObservable
        val memberBenefitCon = ChannelMemberBenefitConsumer

        presenter.subscribeWhileActivated(
                notifyObs.subscribe(notifyCon),
                favoriteLoadObs.subscribe(favoriteLoadCon),
                removeObs.subscribe(removeCon),
                memberBenefitObs.subscribe(memberBenefitCon)
        )

        val contentsObs = viewModel.contentsObservable
        val contentsCon = ChannelContentsConsumer(context)
        presenter.subscribeWhileActivated( contentsObs.subscribe(contentsCon) )
    }

    class ChannelZipper : BiFunction<Unit, Channel, Channel> {
        /**
         * Returns the channel unchanged, whatever the Unit.
         */
        override fun apply(t1: Unit, t2: Channel) = t2
    }

    /**
     * セクション表示
     */
    private inner class ChannelContentsConsumer(private val context: Context) : Consumer<Quartet<List<Program>, List<Program>, List<Program>, Channel>> {
        override fun accept(quartet: Quartet<List<Program>, List<Program>, List<Program>, Channel>) {
            showSections(quartet)
        }

        private fun showSections(quartet: Quartet<List<Program>, List<Program>, List<Program>, Channel>) {
            val (onair, upcoming, archive, channel) = quartet
            val adapter = this@ChannelFragment.adapter

            // When all three lists are empty the divider row goes to adapter.c; otherwise it gets
            // a DividerBinder with a medium margin.
            if (onair.isEmpty() && upcoming.isEmpty() && archive.isEmpty()) {
                adapter.c(ChannelRowType.CONTENT_DIVIDER)
            } else {
                val dividerBinder = DividerBinder(context, ChannelItemType.DIVIDER, dimRes = R.dimen.margin_medium)
                adapter.b(ChannelRowType.CONTENT_DIVIDER, dividerBinder)
            }

            if (onair.isNotEmpty()) {
                val row = ChannelRowType.ONAIR
                // At most defaultLimit rows are shown, and each tap launches that program in the
                // player. With five programs on air, three rows follow the header and the header's
                // flag is true because 5 > 3; with exactly three, the flag is false.
                val body = onair.take(defaultLimit).map { program -> ProgramBinder2(context, ChannelItemType.PROGRAM, program, { element: PlayerSharedElement -> playerAction.launch(program, element) }) }
                val header = /** 一覧があると表示 */
                        SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_onair_program, onair.size > defaultLimit) { titleText: TextView ->
                            val fragment = ChannelProgramListFragment.newInstance(id, channel, true, ViewCompat.r(titleText))
                            // A header tap opens the full on-air list (the true argument; the
                            // archive header passes false) and passes the title view on to
                            // mainAction.
                            mainAction.postChangeFragment(fragment, titleText)
                        }
                // The header binder always comes first in the section, followed by the program
                // rows.
                adapter.b(row, listOf(header) + body)
            } else {
                adapter.c(ChannelRowType.ONAIR)
            }

            if (upcoming.isNotEmpty()) {
                val row = ChannelRowType.UPCOMING
                // Upcoming rows use ProgramBinder with the UPCOMING item type, unlike the on-air
                // and archive rows, and their header opens ChannelUpcomingListFragment.
                val body = upcoming.take(defaultLimit).map { program -> ProgramBinder(context, ChannelItemType.UPCOMING, program, { element: PlayerSharedElement -> playerAction.launch(program, element) }) }
                val header = SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_upcoming, upcoming.size > defaultLimit) { titleText: TextView ->
                    val fragment = ChannelUpcomingListFragment.newInstance(id, channel, ViewCompat.r(titleText))
                    mainAction.postChangeFragment(fragment, titleText) }
                adapter.b(row, listOf(header) + body)
            } else {
                adapter.c(ChannelRowType.UPCOMING)
            }

            if (archive.isNotEmpty()) {
                val row = ChannelRowType.ARCHIVE
                val body = archive.take(defaultLimit).map { program -> ProgramBinder2(context, ChannelItemType.PROGRAM, program, { element: PlayerSharedElement -> playerAction.launch(program, element) }) }
                val header = SubtitleBinder(context, ChannelItemType.CONTENT_TITLE, R.string.content_subtitle_archive_program, archive.size > defaultLimit) { titleText: TextView ->
                    val fragment = ChannelProgramListFragment.newInstance(id, channel, false, ViewCompat.r(titleText))
                    mainAction.postChangeFragment(fragment, titleText) }
                adapter.b(row, listOf(header) + body)
            } else {
                adapter.c(ChannelRowType.ARCHIVE)
            }

            // The range starts at the row of the first non-empty section. When there are no
            // programs at all, the method returns without notifying.
            val startPositionOnAdapter = when {
                onair.isNotEmpty() -> adapter.a(ChannelRowType.ONAIR)
                upcoming.isNotEmpty() -> adapter.a(ChannelRowType.UPCOMING)
                archive.isEmpty() -> return
                else -> adapter.a(ChannelRowType.ARCHIVE)
            }
            // The count adds up the full list sizes, not the rows shown: with 0 on air, 2 upcoming
            // and 5 archived, it starts at the upcoming row and spans 7.
            adapter.notifyItemRangeChanged(startPositionOnAdapter, (onair.size) + (upcoming.size) + (archive.size))
        }
    }

    /**
     * チャンネル通知設定の切り替え結果を表示し、計測する
     */
    private class NotificationToggleConsumer(private val activity: FragmentActivity) : Consumer<Pair<Boolean, Channel>> {
        override fun accept(value: Pair<Boolean, Channel>) {
            showNotification(value)
        }

        private fun showNotification(pair: Pair<Boolean, Channel>) {
            // True shows the notification-on message and false the off message, and the same flag
            // is tracked together with the channel.
            val (notifiable, channel) = pair
            ToastUtil.show(activity,
                    if (notifiable) R.string.channel_notification_on else R.string.channel_notification_off, 0)
            AppTracking.trackEditFollowChannel(channel, notifiable)
        }
    }

    /**
     * 計測処理
     */
    object ChannelFavoriteConsumer : Consumer<Channel> {
        override fun accept(channel: Channel) {
            AppTracking.trackSubscriptionDisplay(channel, "channel")
        }
    }

    /**
     * 計測処理
     */
    object ChannelRemoveConsumer : Consumer<Channel> {
        override fun accept(channel: Channel) {
            AppTracking.trackChannelMemberBenefitView(channel)
        }
    }

    /**
     * 計測処理
     */
    object ChannelMemberBenefitConsumer : Consumer<Channel> {
        /**
         * Records the same subscription display event as ChannelFavoriteConsumer, told apart only
         * by the source channelMemberBenefit.
         */
        override fun accept(channel: Channel) {
            AppTracking.trackSubscriptionDisplay(channel, "channelMemberBenefit")
        }
    }
}
