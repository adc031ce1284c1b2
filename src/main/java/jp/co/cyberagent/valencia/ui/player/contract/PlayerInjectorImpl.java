/*
 * Fills player-screen views and a PlayerModule with dependencies read from a MainComponent. A
 * caller gets an instance only through builder(), sets the MainComponent, then calls build().
 * After that, each attach method forwards to a private inject method. That method reads the needed
 * stores, actions or repositories from the component, null-checks each one, and passes them one at
 * a time to a per-type injector's setDependency. The only shared state is the mainComponent
 * reference copied at construction. For PlayerModule, five repository objects are built here from
 * the component's apiService (and, for four of them, its dispatcher) instead of being read from
 * the component.
 */
package jp.co.cyberagent.valencia.ui.player.contract;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;
import jp.co.cyberagent.valencia.ui.main.injection.MainComponent;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout;
import jp.co.cyberagent.valencia.ui.player.PlayerLayoutMembersInjector;
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerMembersInjector;
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerModule;
import jp.co.cyberagent.valencia.ui.player.view.PlayerAdVideoView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerAdVideoViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerAnnounceProjectView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerAnnounceProjectViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerBaseViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerCastView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerCastViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerControllerViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerFollowAppealView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerFollowAppealViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerLandscapeCommentView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerLandscapeCommentViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerMessageView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerMessageViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerNavigationView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlayInputView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerOverlayInputViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerPlaybackControllerView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerPlaybackControllerViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireViewMembersInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarViewMembersInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerStoreView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerSubViewInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerTopicView;
import jp.co.cyberagent.valencia.ui.player.view.PlayerTopicViewMembersInjector;
import jp.co.cyberagent.valencia.ui.player.view.PlayerUpcomingCountDownView;

/**
 * Implements PlayerComponent by filling each attached view or model with values read from
 * mainComponent. Nothing is cached here, so every attach call asks the component again. Attaching
 * the same object twice sets its dependencies a second time.
 */
public final class PlayerInjectorImpl implements PlayerComponent {

  /**
   * Assigned once in initialize and never reassigned afterwards. Every accessor call in the inject
   * and create methods goes through it, so all objects attached to one instance share whatever
   * this component returns for each store or action.
   */
  private MainComponent mainComponent;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * MainComponent. The builder is read here once and not kept.
   */
  private PlayerInjectorImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts the required sequence builder(), setMainComponent(...), build(). Calling build()
   * without the setter throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new CheerRepository on every call, so each PlayerModule attached gets its own
   * instance rather than one shared through mainComponent. Constructor arguments are evaluated
   * left to right, so apiService() is fetched and checked before dispatcher(). If dispatcher()
   * returns null, the NullPointerException carries the message below and no repository is built.
   */
  private jp.co.cyberagent.valencia.data.repository.CheerRepository createDataRepository() {
    return new jp.co.cyberagent.valencia.data.repository.CheerRepository(
        Preconditions.checkNotNull(
            mainComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            mainComponent.dispatcher(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Same shape as createDataRepository but yields a QuestionnaireClient. It is again a fresh
   * object per call, built from apiService() and then dispatcher().
   */
  private jp.co.cyberagent.valencia.data.repository.QuestionnaireClient createConfigRepository() {
    return new jp.co.cyberagent.valencia.data.repository.QuestionnaireClient(
        Preconditions.checkNotNull(
            mainComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            mainComponent.dispatcher(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Yields a new RankingClient from the same two component values, checked in the same order;
   * nothing is reused between calls.
   */
  private jp.co.cyberagent.valencia.data.repository.RankingClient createSessionRepository() {
    return new jp.co.cyberagent.valencia.data.repository.RankingClient(
        Preconditions.checkNotNull(
            mainComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            mainComponent.dispatcher(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Yields a new ProgramStatsClient from apiService() and dispatcher(), checked in that order, one
   * new object per call.
   */
  private jp.co.cyberagent.valencia.data.repository.ProgramStatsClient createStatsRepository() {
    return new jp.co.cyberagent.valencia.data.repository.ProgramStatsClient(
        Preconditions.checkNotNull(
            mainComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            mainComponent.dispatcher(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Unlike the other four create methods, TopicCommentClient is built from apiService() alone;
   * dispatcher() is not called here, so a null dispatcher cannot fail this step.
   */
  private jp.co.cyberagent.valencia.data.repository.TopicCommentClient createAdRepository() {
    return new jp.co.cyberagent.valencia.data.repository.TopicCommentClient(
        Preconditions.checkNotNull(
            mainComponent.apiService(), "Cannot return null from a non-@Nullable component method")
    );
  }

  /**
   * Copies only the reference. Later calls to setMainComponent on the same builder do not affect
   * an instance already built, though a second build() would use the new value.
   */
  private void initialize(final Builder builder) {

    // Non-null here, because build() checks the builder's field before calling the constructor.
    this.mainComponent = builder.mainComponent;
  }

  @Override
  public void attachLayout(PlayerLayout playerLayout) {
    injectPlayerLayout(playerLayout);
  }

  @Override
  public void attachAdVideoView(PlayerAdVideoView playerAdVideoView) {
    injectPlayerAdVideoView(playerAdVideoView);
  }

  /**
   * Accepts the view and leaves it untouched. No component accessor is called, so this method
   * cannot throw even when the component would return nulls.
   */
  @Override
  public void attachUpcomingCountDownView(PlayerUpcomingCountDownView playerUpcomingCountDownView) {
    // Nothing to inject for this view.
  }

  @Override
  public void attachAnnounceProjectView(PlayerAnnounceProjectView playerAnnounceProjectView) {
    injectPlayerAnnounceProjectView(playerAnnounceProjectView);
  }

  @Override
  public void attachCastView(PlayerCastView playerCastView) {
    injectPlayerCastView(playerCastView);
  }

  @Override
  public void attachControllerView(PlayerControllerView playerControllerView) {
    injectPlayerControllerView(playerControllerView);
  }

  @Override
  public void attachFollowAppealView(PlayerFollowAppealView playerFollowAppealView) {
    injectPlayerFollowAppealView(playerFollowAppealView);
  }

  /**
   * Routes to injectPlayerChatView, which passes values through PlayerBaseViewInjector rather than
   * through an injector named for PlayerNavigationView.
   */
  @Override
  public void attachPanelView(PlayerNavigationView playerNavigationView) {
    injectPlayerChatView(playerNavigationView);
  }

  @Override
  public void attachLandscapeCommentView(PlayerLandscapeCommentView playerLandscapeCommentView) {
    injectPlayerLandscapeCommentView(playerLandscapeCommentView);
  }

  @Override
  public void attachMessageView(PlayerMessageView playerMessageView) {
    injectPlayerMessageView(playerMessageView);
  }

  @Override
  public void attachOverlayInputView(PlayerOverlayInputView playerOverlayInputView) {
    injectPlayerOverlayInputView(playerOverlayInputView);
  }

  @Override
  public void attachPlaybackControllerView(PlayerPlaybackControllerView playerPlaybackControllerView) {
    injectPlayerPlaybackControllerView(playerPlaybackControllerView);
  }

  /**
   * Routes to injectPlayerRankingView, which passes values through PlayerSubViewInjector.
   */
  @Override
  public void attachSideView(PlayerStoreView playerStoreView) {
    injectPlayerRankingView(playerStoreView);
  }

  @Override
  public void attachQuestionnaireView(PlayerQuestionnaireView playerQuestionnaireView) {
    injectPlayerQuestionnaireView(playerQuestionnaireView);
  }

  @Override
  public void attachSeekBarView(PlayerSeekBarView playerSeekBarView) {
    injectPlayerSeekBarView(playerSeekBarView);
  }

  @Override
  public void attachTopicView(PlayerTopicView playerTopicView) {
    injectPlayerTopicView(playerTopicView);
  }

  /**
   * The one attach method whose target is not a view. Each call builds five new repository
   * objects; see injectPlayerEngine.
   */
  @Override
  public void attachOverlayModel(PlayerModule playerModule) {
    injectPlayerEngine(playerModule);
  }

  /**
   * Reads each value from mainComponent and hands it to setDependency before reading the next, so
   * a null partway through leaves the layout partly filled. Example: if adStore() returned null,
   * the twelve values from commentStore through orientationStore would already be set.
   * checkNotNull would then throw NullPointerException, and overlayStore, navigationStore and
   * orientationAction would never be set.
   */
  @CanIgnoreReturnValue
  private PlayerLayout injectPlayerLayout(PlayerLayout instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the component
    // method returns null. Every component read in this class uses the same guard. Which field
    // receives each value is decided by PlayerLayoutMembersInjector.setDependency, not here.
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.layoutStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.inputStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.layoutAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.projectStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.orientationStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.navigationStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLayoutMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.orientationAction(), "Cannot return null from a non-@Nullable component method"));
    // Returns the same object it was given, so the caller's reference now holds the injected
    // values.
    return instance;
  }

  /**
   * Reads playerStore, playerAction, adStore and overlayStore in that order. A null from a later
   * accessor leaves the earlier values already set on the view.
   */
  @CanIgnoreReturnValue
  private PlayerAdVideoView injectPlayerAdVideoView(PlayerAdVideoView instance) {
    PlayerAdVideoViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerAdVideoViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerAdVideoViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerAdVideoViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Passes announceStore, programStore, projectStore and playerStore in that order. announceStore
   * is read nowhere else in this class, so only this view depends on that accessor returning
   * non-null.
   */
  @CanIgnoreReturnValue
  private PlayerAnnounceProjectView injectPlayerAnnounceProjectView(PlayerAnnounceProjectView instance) {
    PlayerAnnounceProjectViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.announceStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerAnnounceProjectViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerAnnounceProjectViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.projectStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerAnnounceProjectViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Six values in order: playback store and action, screenStore, player store and action, then
   * overlayStore. A failure on overlayStore still leaves the first five set.
   */
  @CanIgnoreReturnValue
  private PlayerCastView injectPlayerCastView(PlayerCastView instance) {
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerCastViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Reads eleven values in order, from programStore through navigationStore. The same component
   * objects also go to the layout and other views, so a change made through one view is visible to
   * every view sharing that object.
   */
  @CanIgnoreReturnValue
  private PlayerControllerView injectPlayerControllerView(PlayerControllerView instance) {
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.projectStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.navigationStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Passes playerStore, userStore and followStore. followStore is read only here;
   * followRepository, used in injectPlayerEngine, is a separate accessor.
   */
  @CanIgnoreReturnValue
  private PlayerFollowAppealView injectPlayerFollowAppealView(PlayerFollowAppealView instance) {
    PlayerFollowAppealViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerFollowAppealViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerFollowAppealViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.followStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Uses PlayerBaseViewInjector for navigationStore, commentStore, userStore, projectStore and
   * playerStore, in that order. A null from projectStore, for example, leaves the first three set
   * and playerStore unset.
   */
  @CanIgnoreReturnValue
  private PlayerNavigationView injectPlayerChatView(PlayerNavigationView instance) {
    PlayerBaseViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.navigationStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerBaseViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerBaseViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerBaseViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.projectStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerBaseViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Nine values in order. This is one of three inject methods that also pass overlayCommentStore
   * and overlayCommentAction; the others are injectPlayerOverlayInputView and
   * injectPlayerRankingView.
   */
  @CanIgnoreReturnValue
  private PlayerLandscapeCommentView injectPlayerLandscapeCommentView(PlayerLandscapeCommentView instance) {
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerLandscapeCommentViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Passes screenStore, userStore, playerStore and playerAction, in that order.
   */
  @CanIgnoreReturnValue
  private PlayerMessageView injectPlayerMessageView(PlayerMessageView instance) {
    PlayerMessageViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerMessageViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerMessageViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerMessageViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Seven values, starting with inputStore. inputStore is read only here and in
   * injectPlayerLayout, so these two share the component's input object.
   */
  @CanIgnoreReturnValue
  private PlayerOverlayInputView injectPlayerOverlayInputView(PlayerOverlayInputView instance) {
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.inputStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerOverlayInputViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The smallest non-empty injection: only playerStore and then playerAction.
   */
  @CanIgnoreReturnValue
  private PlayerPlaybackControllerView injectPlayerPlaybackControllerView(PlayerPlaybackControllerView instance) {
    PlayerPlaybackControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerPlaybackControllerViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Nine values through PlayerSubViewInjector, ending with programStore, screenStore and
   * playerAction. This view receives playbackAction but not playbackStore, and playerAction but
   * not playerStore.
   */
  @CanIgnoreReturnValue
  private PlayerStoreView injectPlayerRankingView(PlayerStoreView instance) {
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayCommentAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.overlayStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSubViewInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Passes userStore, playerStore and playerAction through PlayerQuestionnaireViewMembersInjector,
   * in that order.
   */
  @CanIgnoreReturnValue
  private PlayerQuestionnaireView injectPlayerQuestionnaireView(
      PlayerQuestionnaireView instance) {
    PlayerQuestionnaireViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerQuestionnaireViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerQuestionnaireViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Five values in order: playbackStore, playbackAction, screenStore, playerStore, playerAction. A
   * null playerStore leaves the first three set and playerAction unset.
   */
  @CanIgnoreReturnValue
  private PlayerSeekBarView injectPlayerSeekBarView(PlayerSeekBarView instance) {
    PlayerSeekBarViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSeekBarViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playbackAction(), "Cannot return null from a non-@Nullable component method"));
    PlayerSeekBarViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.screenStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSeekBarViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerSeekBarViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Passes commentStore, playerStore and playerAction in that order.
   */
  @CanIgnoreReturnValue
  private PlayerTopicView injectPlayerTopicView(PlayerTopicView instance) {
    PlayerTopicViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerTopicViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerStore(), "Cannot return null from a non-@Nullable component method"));
    PlayerTopicViewMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerAction(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets sixteen values in a fixed order, mixing component accessors with the five create methods.
   * Each create call is evaluated just before its setDependency, so construction is interleaved
   * with the other reads. Example: if dispatcher() returned null inside createDataRepository, the
   * five values from playerRepository through programRepository would already be set. The
   * exception would then stop the method before channelRepository or any later value was set.
   */
  @CanIgnoreReturnValue
  private PlayerModule injectPlayerEngine(PlayerModule instance) {
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.playerRepository(), "Cannot return null from a non-@Nullable component method"));
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.preferences(), "Cannot return null from a non-@Nullable component method"));
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.programRepository(), "Cannot return null from a non-@Nullable component method"));
    // A new CheerRepository for this PlayerModule only; calling attachOverlayModel again builds
    // and sets a different one.
    PlayerMembersInjector.setDependency(instance, createDataRepository());
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.channelRepository(), "Cannot return null from a non-@Nullable component method"));
    // The QuestionnaireClient built here is fresh per call, like the other create results.
    PlayerMembersInjector.setDependency(instance, createConfigRepository());
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.commentRepository(), "Cannot return null from a non-@Nullable component method"));
    // The RankingClient and ProgramStatsClient are built one after the other, each calling
    // apiService() and dispatcher() again on the component.
    PlayerMembersInjector.setDependency(instance, createSessionRepository());
    PlayerMembersInjector.setDependency(instance, createStatsRepository());
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.itemRepository(), "Cannot return null from a non-@Nullable component method"));
    // Built from apiService() only, so a null dispatcher cannot fail this step, although earlier
    // create calls would already have thrown on one.
    PlayerMembersInjector.setDependency(instance, createAdRepository());
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.followRepository(), "Cannot return null from a non-@Nullable component method"));
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.adRepository(), "Cannot return null from a non-@Nullable component method"));
    // The last value set, so it is present only if every earlier read and construction succeeded.
    PlayerMembersInjector.setDependency(
        instance,
        Preconditions.checkNotNull(mainComponent.tracker(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Holds the one input the injector needs until build() is called. The constructor is private, so
   * the builder is reachable only through PlayerInjectorImpl.builder().
   */
  public static final class Builder {

    private MainComponent mainComponent;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException, naming the MainComponent class, when the setter was never
     * called. A builder can call build() more than once; each call returns a new injector holding
     * the current mainComponent.
     */
    public PlayerComponent build() {
      if (mainComponent == null) {
        throw new IllegalStateException(
            MainComponent.class.getCanonicalName() + " must be set");
      }
      return new PlayerInjectorImpl(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() can only fail for a never-set
     * component, not a null one. Calling it again replaces the earlier value, and it returns this
     * so the calls can be chained.
     */
    public Builder setMainComponent(MainComponent mainComponent) {
      this.mainComponent = Preconditions.checkNotNull(mainComponent);
      return this;
    }
  }
}
