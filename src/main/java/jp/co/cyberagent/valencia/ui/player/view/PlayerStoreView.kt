/*
 * Comment-side player view whose collaborators come from @Inject fields overriding abstract
 * members of PlayerCommentView2. Binding the SNS component first passes this view to the
 * component's attachSideView and only then runs the parent's binding. The Action it receives must
 * actually be a PlayerComponent.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.util.AttributeSet
import javax.inject.Inject
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent

class PlayerStoreView : PlayerCommentView2 {

    @Inject override lateinit var dialogAction: DialogLauncherImpl
    @Inject override lateinit var userStore: AccountStreams
    @Inject override lateinit var googleCastStore: CastStatusPresenter
    @Inject override lateinit var snsAction: SnsFollowActions
    @Inject override lateinit var deepLinkAction: AppDeepLinkerImpl
    @Inject override lateinit var mainStore: MainOutputsImpl
    @Inject override lateinit var systemStore: VideoQualityController
    @Inject override lateinit var snsStore: SnsStatusSource
    /**
     * Kept protected, unlike the other injected members, so only this class and its subclasses can
     * reach it while it still overrides the parent's member.
     */
    @Inject protected override lateinit var playerStore: PlayerBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun bindSnsComponent(component: Action) {
        (component as PlayerComponent).attachSideView(this)
        super.bindSnsComponent(component)
    }
}
