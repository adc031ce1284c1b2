package jp.co.cyberagent.valencia.ui.player

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.util.ArrayList
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintAction
import jp.co.cyberagent.valencia.ui.app.googlecast.GoogleCastAction
import jp.co.cyberagent.valencia.ui.app.googlecast.GoogleCastStore
import jp.co.cyberagent.valencia.ui.app.system.SystemAction
import jp.co.cyberagent.valencia.ui.app.system.SystemStore
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogEventSource
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.ui.main.action.MainActions
import jp.co.cyberagent.valencia.ui.main.action.MainOutputs
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.view.InformationView
import jp.co.cyberagent.valencia.ui.player.view.LandscapeCommentView
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerCommentView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView2
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlay
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView2
import jp.co.cyberagent.valencia.ui.util.view.SubscriptionLayout

/**
 * 動画プレイヤーのメインレイアウトです。
 */
abstract class PlayerLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Empty, but extension functions can still be declared on PlayerLayout2.Companion.
     */
    companion object

    /**
     * Every view here is abstract, so the base constructor runs before a subclass has set them up.
     * Do not read them from an init block in this class.
     */
    protected abstract val commentView: PlayerCommentView2

    protected abstract val controllerView: PlayerControllerView2

    /**
     * Actions and stores are public so code outside the layout can reach them. Child views stay
     * protected, for subclasses only.
     */
    abstract val dialogAction: DialogLauncher

    abstract val dialogStore: DialogEventSource

    abstract val footPrintsAction: FootPrintAction

    abstract val googleCastAction: GoogleCastAction

    abstract val googleCastStore: GoogleCastStore

    protected abstract val informationView: InformationView

    protected abstract val landscapeCommentView: LandscapeCommentView

    protected abstract val loadingProgressBar: ProgressBar

    abstract val mainAction: MainActions

    abstract val mainStore: MainOutputs

    /**
     * This is a mutable ArrayList, so callers outside the class can change which overlays it
     * holds.
     */
    abstract val overlayViews: ArrayList<PlayerOverlay>

    protected abstract val playbackControllerView: PlaybackControllerView

    abstract val playerAction: PlayerAction

    protected abstract val playerBorderView: View

    abstract val playerStore: PlayerDependencies

    protected abstract val playerView: PlayerView

    protected abstract val portraitSeekBar: PlayerSeekBarView2

    protected abstract val previewImage: ImageView

    protected abstract val shadowView: View

    /**
     * A ViewStub inflates only once. After inflate() it leaves the view tree, and a second
     * inflate() on the same stub throws, so keep the inflated view rather than the stub.
     */
    protected abstract val stubAnnounceProjectView: ViewStub

    protected abstract val stubCastView: ViewStub

    protected abstract val stubFollowAppealView: ViewStub

    protected abstract val stubMessageView: ViewStub

    protected abstract val stubOverlayInputView: ViewStub

    protected abstract val stubQuestionnaireView: ViewStub

    protected abstract val stubTopicView: ViewStub

    protected abstract val stubUpcomingCountdownView: ViewStub

    protected abstract val subscriptionLayout: SubscriptionLayout

    abstract val systemAction: SystemAction

    abstract val systemStore: SystemStore

    protected abstract val tabLayout: SmartTabLayout

    protected abstract val underLayout: LinearLayout

    abstract val userStore: AccountStreams

    protected abstract val viewPager: ViewPager
}
