/*
 * Declares the injection points for the player screen, with one attach method for each layout,
 * model or view type, each taking the instance to be filled. Because PlayerComponent extends the
 * Action marker interface, a component value can be passed anywhere an Action is expected.
 * Factory.create is the only way shown to obtain an instance, and it needs a MainComponent.
 */
package jp.co.cyberagent.valencia.ui.player.contract

import jp.co.cyberagent.valencia.ui.main.injection.MainComponent
import jp.co.cyberagent.valencia.ui.player.PlayerLayout
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerModule
import jp.co.cyberagent.valencia.ui.player.view.PlayerAdVideoView
import jp.co.cyberagent.valencia.ui.player.view.PlayerAnnounceProjectView
import jp.co.cyberagent.valencia.ui.player.view.PlayerCastView
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerFollowAppealView
import jp.co.cyberagent.valencia.ui.player.view.PlayerLandscapeCommentView
import jp.co.cyberagent.valencia.ui.player.view.PlayerMessageView
import jp.co.cyberagent.valencia.ui.player.view.PlayerNavigationView
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlayInputView
import jp.co.cyberagent.valencia.ui.player.view.PlayerPlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView
import jp.co.cyberagent.valencia.ui.player.view.PlayerStoreView
import jp.co.cyberagent.valencia.ui.player.view.PlayerTopicView
import jp.co.cyberagent.valencia.ui.player.view.PlayerUpcomingCountDownView

/**
 * Dagger component that injects the player's layout and views.
 */
interface PlayerComponent : Action {
  fun attachLayout(layout: PlayerLayout)

  /**
   * The method is named for an overlay model, but it takes a PlayerModule, so look it up by
   * parameter type.
   */
  fun attachOverlayModel(model: PlayerModule)

  fun attachAdVideoView(view: PlayerAdVideoView)

  fun attachAnnounceProjectView(view: PlayerAnnounceProjectView)

  fun attachCastView(view: PlayerCastView)

  fun attachControllerView(view: PlayerControllerView)

  fun attachFollowAppealView(view: PlayerFollowAppealView)

  fun attachLandscapeCommentView(view: PlayerLandscapeCommentView)

  fun attachMessageView(view: PlayerMessageView)

  fun attachOverlayInputView(view: PlayerOverlayInputView)

  fun attachPlaybackControllerView(view: PlayerPlaybackControllerView)

  fun attachQuestionnaireView(view: PlayerQuestionnaireView)

  fun attachSeekBarView(view: PlayerSeekBarView)

  fun attachTopicView(view: PlayerTopicView)

  fun attachUpcomingCountDownView(view: PlayerUpcomingCountDownView)

  /**
   * The name says panel, but the parameter is a PlayerNavigationView, so callers must match on the
   * type, not the name.
   */
  fun attachPanelView(view: PlayerNavigationView)

  /**
   * The name says side, but the parameter is a PlayerStoreView.
   */
  fun attachSideView(view: PlayerStoreView)

  object Factory {
    // Each call builds a new component rather than returning a shared one. The chain sets the
    // given MainComponent on PlayerInjectorImpl's builder before build() and returns the result
    // typed as PlayerComponent.
    fun create(mainComponent: MainComponent): PlayerComponent {
      return PlayerInjectorImpl
          .builder()
          .setMainComponent(mainComponent)
          .build()
    }
  }
}
