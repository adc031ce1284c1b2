/*
 * Player panel view that turns clicks on channels, contacts, categories and tags into fragment
 * changes posted through mainAction. Once player components load, it hands the current program to
 * the playback controller. inject passes this view to the component's attachPanelView. Reading a
 * lateinit @Inject field before it is assigned throws UninitializedPropertyAccessException.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.util.AttributeSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.player.contract.PlayerComponent
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

class PlayerNavigationView : InformationView {

    @Inject override lateinit var deepLinkAction: AppDeepLinkerImpl
    @Inject override lateinit var followingsAction: FollowAction
    @Inject override lateinit var playerAction: ProgramPlayerPresenter

    @Inject lateinit var backgroundPlayerServiceAction: PlaybackController
    @Inject lateinit var mainAction: MainActionsImpl

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun inject(component: PlayerComponent) {
        component.attachPanelView(this)
    }

    override fun onChannelClick(channel: Channel) {
        mainAction.postChangeFragment(ChannelFragment.newInstance(channel))
    }

    override fun onContactClick(channel: Channel) {
        mainAction.postChangeFragment(ChannelContactFragment.newInstance(channel))
    }

    override fun onCategoryClick(category: Category) {
        mainAction.postChangeFragment(CategoryFragment.newInstance(category))
    }

    override fun onTextClick(tag: String) {
        mainAction.postChangeFragment(SearchTagFragment.create(tag))
    }

    override fun onComponentsLoaded(playerProgramStore: PlayerViewModel) {
        // Runs on the main thread through the UI context. Each awaitFirst suspends until its
        // stream emits and takes only that first value. The three reads happen one after another,
        // so the position and speed can be from slightly later than the program.
        launch(UI) {
            // An empty optional ends the coroutine without starting playback.
            val program = playerProgramStore.programOptionalStream.awaitFirst().getOrNull() ?: return@launch
            val currentPosition = playerProgramStore.currentPosition.awaitFirst()
            val playbackSpeed = playerProgramStore.playbackSpeedStream.awaitFirst()

            backgroundPlayerServiceAction.playInApp(
                    program = if (!program.isArchive) program else {
                        // Only archive programs are copied with a resume time. The position is
                        // truncated to whole seconds, e.g. 90500 ms gives resumeTime 90. Other
                        // programs are passed through unchanged.
                        program.copy(attribute = program.attribute.copy(
                                resumeTime = TimeUnit.MILLISECONDS.toSeconds(currentPosition).toInt()
                        ))
                    },
                    requestPermission = false,
                    playbackSpeed = playbackSpeed
            )
        }
    }
}
