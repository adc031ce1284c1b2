/*
 * Builds the main screen's dependency graph on top of a FeatureMainComponent that the Builder
 * requires before build(). MainComponentImpl forwards most component methods to that application
 * component, with a null check on each result. It also keeps a few objects memoized for its own
 * lifetime: a main dispatcher, the MainActionsImpl and MainOutputsImpl built on it, and one API
 * client. For MainActivity and every support fragment class in supportFragmentInjectorMap it
 * stores a Provider that returns a new subcomponent builder on each get(). On injection, a fresh
 * builder is seeded with the fragment and built; its initialize() wires per-fragment providers,
 * mostly wrapped in DoubleCheck, and inject() writes them into the fragment.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.squareup.sqlbrite2.SqlBrite;
import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.AppLifecycleHook;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.data.comment.CommentSocket;
import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository;
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;
import jp.co.cyberagent.valencia.data.mapper.CheerRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.track.TrackRepository;
import jp.co.cyberagent.valencia.di.FeatureMainComponent;
import jp.co.cyberagent.valencia.di.AppMembersInjector;
import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.PlayerSettingDialogMembersInjector;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingConfigProvider;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingModule;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingProvider;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingPurchaseProvider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.CategoryDelegateMembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryHolderFactory;
import jp.co.cyberagent.valencia.ui.category.CategoryPopularChannelView;
import jp.co.cyberagent.valencia.ui.category.CategoryPresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryProgramView;
import jp.co.cyberagent.valencia.ui.category.CategoryView;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryDelegateFactory;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryModelFactory;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryPresenterFactory;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryFactory;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayout;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayoutMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.CastMessageBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelAppBusInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelBillingInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelBusInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelFooterBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelHeaderBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelPickupLayoutInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelReceiverInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelRepositoryInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelSenderInjector;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelSubscriptionBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChargedBenefitBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.EntryBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.PickupProgramBinder;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelServiceFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelStateFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelStoreFactory;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.discover.AdDisposableHolder;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragmentInjector;
import jp.co.cyberagent.valencia.ui.discover.DiscoverPresenterInjector;
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView;
import jp.co.cyberagent.valencia.ui.discover.binder.FeedProgramBinder;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverModule;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverRepositoryFactory;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverSettingsFactory;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverViewModelFactory;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingViewModel;
import jp.co.cyberagent.valencia.ui.event.EventFragment;
import jp.co.cyberagent.valencia.ui.event.EventFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.EventUseCaseFactory;
import jp.co.cyberagent.valencia.ui.event.EventViewModel;
import jp.co.cyberagent.valencia.ui.event.EventViewModelFactory;
import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource;
import jp.co.cyberagent.valencia.ui.event.inject.EventDataSourceFactory;
import jp.co.cyberagent.valencia.ui.event.inject.EventManagerFactory;
import jp.co.cyberagent.valencia.ui.event.inject.EventModule;
import jp.co.cyberagent.valencia.ui.event.inject.EventPresenterFactory;
import jp.co.cyberagent.valencia.ui.follow.FollowAdapter_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowChannelView;
import jp.co.cyberagent.valencia.ui.follow.FollowFilter_Factory;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowHelper_Factory;
import jp.co.cyberagent.valencia.ui.follow.FollowPresenter_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowProgramView;
import jp.co.cyberagent.valencia.ui.follow.FollowPurchasedChannelView;
import jp.co.cyberagent.valencia.ui.follow.FollowUpcomingView;
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowModule;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowPresenterFactory;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowRouterFactory;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowUseCaseFactory;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.history.di.HistoryModule;
import jp.co.cyberagent.valencia.ui.history.di.HistoryPresenterFactory;
import jp.co.cyberagent.valencia.ui.history.di.HistoryRouterFactory;
import jp.co.cyberagent.valencia.ui.history.di.HistoryUseCaseFactory;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore;
import jp.co.cyberagent.valencia.ui.home.HomeFragment;
import jp.co.cyberagent.valencia.ui.home.HomeFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.AllAttentionProgramsBinder;
import jp.co.cyberagent.valencia.ui.home.binder.HomeFeedPresenter_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.HomeListPresenter_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.HomePickupBannerBinder;
import jp.co.cyberagent.valencia.ui.home.binder.HomePresenter_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.HomeTabsFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.RecommendProgramBinder;
import jp.co.cyberagent.valencia.ui.home.di.HomeViewModelFactory;
import jp.co.cyberagent.valencia.ui.discover.DiscoverChildFragmentInjector;
import jp.co.cyberagent.valencia.data.repository.FeedRepositoryFactory;
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.binder.PortraitCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.di.HomeModule;
import jp.co.cyberagent.valencia.ui.home.di.HomeDispatcherFactory;
import jp.co.cyberagent.valencia.ui.home.di.HomePresenterFactory;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher;
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;
import jp.co.cyberagent.valencia.ui.infeed.InfeedFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedAdapterMembersInjector;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelViewInjector;
import jp.co.cyberagent.valencia.ui.main.MainActivity;
import jp.co.cyberagent.valencia.ui.main.MainActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.main.injection.AlertDialogFragmentModule.AlertDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.CategoryFragmentModule.CategoryFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelContactFragmentModule.ChannelContactFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelContentFragmentModule.ChannelContentFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MainActivityModule.MainActivitySubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.MessageDetailFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MessageDetailFragmentModule.MessageDetailFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MessageFragmentModule.MessageFragmentSubcomponent.MessageFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MessageFragmentModule.MessageFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MyPageFragmentModule.MyPageFragmentSubcomponent.MyPageFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MyPageFragmentModule.MyPageFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.SearchProgramListFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.SearchUpcomingListFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragment;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.MessageFragment;
import jp.co.cyberagent.valencia.ui.message.MessageFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.MessageListFragment;
import jp.co.cyberagent.valencia.ui.message.MessageListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.module.MessageListSubcomponentFactory.MessageListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.message.module.MessageModule;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleDispatcherFactory;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleInteractorFactory;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleUseCaseFactory;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout;
import jp.co.cyberagent.valencia.ui.player.PlayerLayoutMembersInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuidePresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideView;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideActionFactory;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideDispatcherFactory;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideModule;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideStoreFactory;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectViewModel;
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinder;
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore;
import jp.co.cyberagent.valencia.ui.project.module.ProjectActionsFactory;
import jp.co.cyberagent.valencia.ui.project.module.ProjectDelegateFactory;
import jp.co.cyberagent.valencia.ui.project.module.ProjectModule;
import jp.co.cyberagent.valencia.ui.project.module.ProjectRepositoryFactory;
import jp.co.cyberagent.valencia.ui.ranking.DailyRankingView;
import jp.co.cyberagent.valencia.ui.ranking.DetailItemMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.DetailMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.MonthlyRankingView;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingPresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingView;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingInteractorFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingModule;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingPresenterFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingViewModelFactory;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchDetailView;
import jp.co.cyberagent.valencia.ui.search.SearchDetailViewMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchFragment;
import jp.co.cyberagent.valencia.ui.search.SearchFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.factory.SearchDatabaseFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchInteractorFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchRepositoryFactory;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionModule;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionPreferencesFactory;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionRepositoryFactory;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionStoreFactory;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore;
import jp.co.cyberagent.valencia.ui.util.ProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.util.ProjectListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragmentMembersInjector;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;
import okhttp3.OkHttpClient;

/**
 * Implements MainComponent over a FeatureMainComponent. Its fields fall into three kinds:
 * forwarding providers that call one application-component getter, memoized main-screen objects
 * built from MainModule, and Providers of subcomponent builders keyed by screen class. The
 * subcomponent classes are non-static inner classes, so they read these fields through
 * MainComponentImpl.this when they are built. The static provider classes at the end hold only the
 * FeatureMainComponent.
 */
public final class MainComponentImpl implements MainComponent {
  /**
   * Source of every dependency delegated from the application component. Subcomponents read it
   * through MainComponentImpl.this, so it must be set before any fragment is injected.
   */
  private FeatureMainComponent appComponent;



  /**
   * Forwards provideChannelRepository() on every get(). The Category and Channel presenter
   * factories take it as their channel repository input.
   */
  private ChannelRepositoryProvider channelRepositoryProvider;



  /**
   * Memoized PlasmaClient created from the GrpcChannelFactory that apiProvider fetches. The Home
   * and Discover feed repository factories, MainActivity's API client member and getApiComponent()
   * all read this provider, so they share one client per MainComponentImpl.
   */
  private Provider<PlasmaClient> apiServiceProvider;

  /**
   * Forwards provideCheerErrorMapper(). ProjectSubcomponentImpl passes it as the first input of
   * its presenter factory.
   */
  private CheerErrorMapperProvider contextModule;


  /**
   * Forwards getCastPlayer(). The Event and EventChannelRanking view model factories and the
   * Project presenter factory take it under this field name.
   */
  private CastPlayerProvider analyticsModule;

  /**
   * Forwards provideEventRepository(). Both event subcomponents hand it to EventManagerFactory
   * together with their own per-fragment dispatcher.
   */
  private EventRepositoryProvider eventRepositoryProvider;


  /**
   * Forwards provideProjectRepository(). The Project, ProjectHistory and ProjectCheerHistory
   * subcomponents pass it to ProjectActionsFactory; cacheModule2 is a second object of the same
   * class that the channel child screens use.
   */
  private ProjectRepositoryProvider cacheModule;

  /**
   * Forwards provideMessageRepository(). MessageSubcomponentImpl and MessageDetailSubcomponentImpl
   * pass it to their interactor factories.
   */
  private MessageRepositoryProvider messageRepositoryProvider;

  /**
   * An ActivityProvider, whose get() returns the ChannelRepository from
   * provideChannelRepository(), the same call channelRepositoryProvider makes. The four channel
   * child subcomponents and the three project subcomponents take this instance.
   */
  private ActivityProvider activityProvider;

  /**
   * Forwards provideFollowingRepository(). FollowSubcomponentImpl passes it to
   * FollowUseCaseFactory; followingRepositoryProvider and factoryProvider are further objects of
   * the same class used by other screens.
   */
  private FollowingRepositoryProvider followRepositoryProvider;


  /**
   * Forwards provideApplication(). ChannelSubcomponentImpl and the CurrencyPurchase subcomponent
   * give it to BillingProvider together with their billing dispatcher.
   */
  private ApplicationProvider applicationProvider;

  /**
   * Forwards provideCategoryRepository(). It is created in initialize() alongside the other
   * forwarding providers and calls the application component on each get().
   */
  private CategoryRepositoryProvider categoryRepositoryProvider;


  /**
   * Forwards provideGson(). HomeSubcomponentImpl pairs it with apiServiceProvider when it creates
   * a FeedRepositoryFactory.
   */
  private GsonProvider gsonProvider;



    /**
     * Memoized MainDispatcher from MainModule. Both the actions factory and the outputs factory
     * take this provider, so the MainActionsImpl and MainOutputsImpl handed out by this component
     * are created against the same dispatcher.
     */
    private Provider<MainDispatcher> mainPresenterProvider;

    /**
     * Memoized MainActionsImpl. Nearly every screen's main action or navigator member,
     * getEventComponent() and projectStore() read it, so all of them receive the single instance
     * of this component.
     */
    private Provider<MainActionsImpl> mainPresenterProvider2;

    /**
     * Memoized MainOutputsImpl on the same dispatcher as the actions. getSearchComponent(),
     * screenStore() and the screens' main store or outputs members receive this instance.
     */
    private Provider<MainOutputsImpl> mainOutputsProvider;

    /**
     * Forwards getAppRepository(). It is the input of the main dispatcher and of the per-screen
     * dispatcher, store and state factories; appModule refers to the same object.
     */
    private AppFactory appFactory;

    /**
     * A ProgramRepositoryProvider. Besides the main actions factory, it feeds the channel child
     * presenters, Discover, Follow and RankingDetail; rankingActionDependency is another object
     * with the same behavior.
     */
    private ProgramRepositoryProvider analyticsTracker;

    /**
     * Forwards provideGrpcChannelFactory(). Its reader in this code is the API factory behind
     * apiServiceProvider, so it is assigned before that provider.
     */
    private ApiFactory apiProvider;

    /**
     * Forwards getAppDeepLinkerImpl(). The five Event binder injectors and the Project header,
     * list and cheer binder injectors take it.
     */
    private AppDeepLinkerProvider binderContext;



    /**
     * Forwards getFollowAction(). The Follow channel view injector, the Project presenter factory
     * and the Search and SearchTag detail view injectors take it.
     */
    private FollowActionProvider fetchModule;

    /**
     * Forwards provideFootPrintRepository(). HistorySubcomponentImpl hands it to
     * HistoryUseCaseFactory.
     */
    private FootPrintRepositoryProvider footPrintRepositoryProvider;

    /**
     * Forwards provideFollowingRepository() for ChannelSubcomponentImpl's presenter factory.
     */
    private FollowingRepositoryProvider followingRepositoryProvider;

    /**
     * Forwards providePickupRepository(). HomePresenterFactory takes it as its last input.
     */
    private PickupRepositoryProvider pickupRepositoryProvider;

    /**
     * Same class and getter as cacheModule. The channel child subcomponents pass this one to
     * ChannelServiceFactory as the project repository.
     */
    private ProjectRepositoryProvider cacheModule2;

    /**
     * Forwards provideSystemStore(), which is typed VideoQualityController. Discover's infeed
     * adapter injector takes it.
     */
    private VideoQualityControllerProvider analyticsModule2;

  /**
   * Holds the same AppFactory object as appFactory once initialize() has run. Most subcomponents
   * reach the application's AppModule through this field name.
   */
  private AppFactory appModule;

  private Provider<MainActionsImpl> mainActionsImplProvider;


  /**
   * Forwards getModelUpdateDispatcher(). Both subscription subcomponents pass it to
   * SubscriptionRepositoryFactory.
   */
  private ModelUpdateDispatcherProvider purchaseSourceProvider;

  /**
   * Forwards getProgramPlayerPresenter(). The three RankingDetail view injectors and the Search
   * and SearchTag detail view injectors take it.
   */
  private ProgramPlayerPresenterProvider layoutModule;

  /**
   * Forwards provideFollowingRepository(). The four channel child subcomponents pass it to
   * ChannelServiceFactory.
   */
  private FollowingRepositoryProvider factoryProvider;

  /**
   * Forwards provideSearchRepository(). SearchProjectListSubcomponentImpl is the screen that uses
   * this object; the other search screens use searchInteractorModule, which makes the same call.
   */
  private SearchRepositoryProvider searchSourceProvider;

  /**
   * Forwards provideApplication(). SearchProjectList's action factory and both subscription
   * subcomponents' billing client, purchase handler and error mapper factories take it.
   */
  private ApplicationProvider dispatcherProvider;

  /**
   * Forwards provideUiAppComponent(). The subscription subcomponents give it to
   * BillingConfigProvider; the Channel and CurrencyPurchase screens create a new
   * UiAppComponentProvider instead.
   */
  private UiAppComponentProvider billingSourceProvider;

  /**
   * Forwards providePurchaseRepository(). It is the last input of SubscriptionRepositoryFactory in
   * both subscription subcomponents.
   */
  private PurchaseRepositoryProvider subscriptionSourceProvider;

  /**
   * Forwards provideSearchRepository(). The presenters of Search, SearchTag and the channel,
   * program and upcoming search lists are created from it.
   */
  private SearchRepositoryProvider searchInteractorModule;

  /**
   * Forwards provideApplication(). The SearchDatabaseFactory of the same five search screens takes
   * it with the screen's dispatcher.
   */
  private ApplicationProvider searchDatabaseProvider;

  /**
   * Forwards provideProgramRepository(). RankingSubcomponentImpl passes it to
   * RankingPresenterFactory.
   */
  private ProgramRepositoryProvider rankingActionDependency;

  private Provider<MainActionsImpl> mainActionsProvider;

  /**
   * Forwards getModelUpdateDispatcher(). ProjectActionsFactory takes it in the three project
   * subcomponents.
   */
  private ModelUpdateDispatcherProvider projectActionDependency;

  /**
   * Forwards getDialogLauncherImpl(). It is the second input of the Project presenter factory.
   */
  private DialogLauncherProvider projectPresenterDependency;

  /**
   * Forwards getProgramPlayerPresenter(). ProgramGuide's view injector and Project's ProjectBinder
   * injector take it.
   */
  private ProgramPlayerPresenterProvider viewBinderDependency;

  /**
   * Forwards provideSearchRepository(). ProgramGuideActionFactory takes it together with the
   * guide's own dispatcher.
   */
  private SearchRepositoryProvider programGuideActionDependency;


  private Provider<CategoryFragmentSubcomponentBuilder> categoryFragmentInjector;

    /**
     * Forwards provideGson(). DiscoverSubcomponentImpl builds its FeedRepositoryFactory from it
     * and apiServiceProvider.
     */
    private GsonProvider feedCacheProvider;

    /**
     * Forwards providePurchaseRepository(). It is the last input of the Follow presenter factory.
     */
    private PurchaseRepositoryProvider followTrackerProvider;

    /**
     * Forwards getProgramPlayerPresenter(). The Follow program and upcoming view injectors take
     * it.
     */
    private ProgramPlayerPresenterProvider itemTrackerProvider;

    /**
     * Forwards provideFollowingStore(). The Follow program and upcoming view injectors take it.
     */
    private FollowingStoreProvider followStateProvider;

    /**
     * Forwards getPlayerBinding(). Discover's infeed player injector and ad holder injector take
     * it.
     */
    private PlayerBindingProvider infeedSettingsProvider;


  /**
   * The Provider fields from here down each return a new subcomponent builder on every get(). They
   * are assigned at the start of initialize() and looked up by class in supportFragmentInjectorMap
   * and in MessageSubcomponentImpl's child map; this one serves MessageFragment.
   */
  private Provider<MessageFragmentModule.MessageFragmentSubcomponent.MessageFragmentSubcomponentBuilder> messageFragmentBuilder;

  private Provider<MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.MessageDetailFragmentSubcomponentBuilder> messageDetailFragmentInjector;

  private Provider<MyPageFragmentModule.MyPageFragmentSubcomponent.MyPageFragmentSubcomponentBuilder> myPageFragmentInjector;

  private Provider<ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.ProgramGuideFragmentSubcomponentBuilder> programGuideFragmentInjector;

  private Provider<ProjectFragmentModule.ProjectFragmentSubcomponent.ProjectFragmentSubcomponentBuilder> projectFragmentInjector;

  private Provider<ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.ProjectHistoryFragmentSubcomponentBuilder> projectHistoryFragmentInjector;

  private Provider<ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.ProjectCheerHistoryFragmentSubcomponentBuilder> projectCheerHistoryFragmentInjector;

  private Provider<RankingFragmentModule.RankingFragmentSubcomponent.RankingFragmentSubcomponentBuilder> rankingFragmentInjector;

  private Provider<RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.RankingDetailFragmentSubcomponentBuilder> rankingDetailFragmentInjector;

  private Provider<SearchFragmentModule.SearchFragmentSubcomponent.SearchFragmentSubcomponentBuilder> searchFragmentInjector;

  private Provider<SearchTagFragmentModule.SearchTagFragmentSubcomponent.SearchTagFragmentSubcomponentBuilder> searchTagFragmentInjector;

  private Provider<SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.SearchChannelListFragmentSubcomponentBuilder> searchChannelListFragmentInjector;

  private Provider<SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.SearchProgramListFragmentSubcomponentBuilder> searchProgramListFragmentInjector;

  private Provider<SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.SearchUpcomingListFragmentSubcomponentBuilder> searchUpcomingListFragmentInjector;

  private Provider<SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.SearchProjectListFragmentSubcomponentBuilder> searchProjectListFragmentInjector;

  private Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.SubscriptionDialogFragmentSubcomponentBuilder> subscriptionDialogFragmentInjector;

  private Provider<SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.SubscriptionManagementFragmentSubcomponentBuilder> subscriptionManagementFragmentInjector;

  /**
   * Registered for MainActivity in activityInjectorMap, the only activity entry this component
   * has.
   */
  private Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder> mainActivitySubcomponentBuilderProvider;

  /**
   * Registered for CategoryFragment in both fragment maps, despite the channel in its name.
   */
  private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder> channelBuilderProvider;

  private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder> channelFragmentInjector;

  private Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder> channelContactFragmentInjector;

  private Provider<ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.ChannelContentFragmentSubcomponentBuilder> channelContentFragmentInjector;

  private Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.ChannelProgramListFragmentSubcomponentBuilder> channelProgramListFragmentInjector;

  private Provider<ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.ChannelUpcomingListFragmentSubcomponentBuilder> channelUpcomingListFragmentInjector;

  private Provider<CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.CurrencyManagementFragmentSubcomponentBuilder> currencyManagementFragmentInjector;

  /**
   * Registered for AlertDialogFragment in both fragment maps.
   */
  private Provider<AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.AlertDialogFragmentSubcomponentBuilder> accountBuilderProvider;

  private Provider<CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.CheerBottomSheetDialogFragmentSubcomponentBuilder> cheerBottomSheetFragmentInjector;

  private Provider<FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder> featureChooserBottomSheetFragmentInjector;

  private Provider<CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder> currencyPurchaseBottomSheetFragmentInjector;

  private Provider<CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.CommentWithTweetDialogFragmentSubcomponentBuilder> commentWithTweetDialogFragmentInjector;

  private Provider<ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.ImageDialogFragmentSubcomponentBuilder> imageDialogFragmentInjector;

  private Provider<PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.PrivacyPolicyDialogFragmentSubcomponentBuilder> privacyPolicyDialogFragmentInjector;

  private Provider<ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.ReviewDialogFragmentSubcomponentBuilder> reviewDialogFragmentInjector;

  /**
   * Registered for SingleChoiceDialogFragment in both fragment maps.
   */
  private Provider<SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.SingleChoiceDialogFragmentSubcomponentBuilder> commentSubcomponentBuilderProvider;

  private Provider<ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.ProjectAppealFollowDialogFragmentSubcomponentBuilder> projectAppealFollowDialogFragmentInjector;

  private Provider<FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.FeaturePlayerSettingDialogFragmentSubcomponentBuilder> featurePlayerSettingDialogFragmentInjector;

  private Provider<HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder> homeFragmentInjector;

  private Provider<EventFragmentModule.EventFragmentSubcomponent.EventFragmentSubcomponentBuilder> eventFragmentInjector;

  /**
   * Registered for EventChannelRankingFragment in both fragment maps.
   */
  private Provider<EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder> currencySubcomponentBuilderProvider;

  private Provider<DiscoverFragmentModule.DiscoverFragmentSubcomponent.DiscoverFragmentSubcomponentBuilder> discoverFragmentInjector;

  private Provider<FollowFragmentModule.FollowFragmentSubcomponent.FollowFragmentSubcomponentBuilder> followFragmentInjector;

  private Provider<HistoryFragmentModule.HistoryFragmentSubcomponent.HistoryFragmentSubcomponentBuilder> historyFragmentInjector;

  /**
   * Private, so instances come only from Builder.build(). All wiring runs in initialize(), which
   * finishes before the constructor returns, so the builder providers can be used as soon as the
   * component exists.
   */
  private MainComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts an empty Builder. appComponent must be set on it before build(), which otherwise throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Maps MainActivity to the Provider of its subcomponent builder. The raw Provider cast is
   * unchecked: the field is typed with the concrete builder, while the map's value type is a
   * Provider of AndroidInjector.Factory for activities.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorMap() {
    return ImmutableMap.<Class<? extends Activity>,
        Provider<AndroidInjector.Factory<? extends Activity>>>of(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  /**
   * Creates a new dispatcher over activityInjectorMap() on each call. An activity whose class is
   * not MainActivity has no factory in it.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.<Activity>newDispatchingAndroidInjector(
        activityInjectorMap());
  }

  /**
   * The map is empty, so this dispatcher has no factory for any BroadcastReceiver class.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of());
  }

  /**
   * Covers android.app.Fragment, not the support fragments; the map is empty, so no framework
   * fragment class has a factory here.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>of());
  }

  /**
   * Lists each support fragment class this component can inject with the Provider that creates its
   * subcomponent builder. ImmutableMap's builder rejects a repeated key at build() with
   * IllegalArgumentException, so adding a class twice fails on the first call; a class left out
   * cannot be injected through supportFragmentInjector(). Field names do not always match keys,
   * for example channelBuilderProvider serves CategoryFragment.
   */
  private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
      supportFragmentInjectorMap() {
    return ImmutableMap
        .<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>builder()
        .put(CategoryFragment.class, (Provider) channelBuilderProvider)
        .put(ChannelFragment.class, (Provider) channelFragmentInjector)
        .put(ChannelContactFragment.class,
            (Provider) channelContactFragmentInjector)
        .put(ChannelContentFragment.class,
            (Provider) channelContentFragmentInjector)
        .put(ChannelProgramListFragment.class,
            (Provider) channelProgramListFragmentInjector)
        .put(ChannelUpcomingListFragment.class,
            (Provider) channelUpcomingListFragmentInjector)
        .put(CurrencyManagementFragment.class,
            (Provider) currencyManagementFragmentInjector)
        .put(AlertDialogFragment.class,
            (Provider) accountBuilderProvider)
        .put(
            CheerBottomSheetDialogFragment.class,
            (Provider) cheerBottomSheetFragmentInjector)
        .put(
            FeatureChooserBottomSheetDialogFragment.class,
            (Provider) featureChooserBottomSheetFragmentInjector)
        .put(
            CurrencyPurchaseBottomSheetDialogFragment.class,
            (Provider)
                currencyPurchaseBottomSheetFragmentInjector)
        .put(
            CommentWithTweetDialogFragment.class,
            (Provider) commentWithTweetDialogFragmentInjector)
        .put(ImageDialogFragment.class,
            (Provider) imageDialogFragmentInjector)
        .put(PrivacyPolicyDialogFragment.class,
            (Provider) privacyPolicyDialogFragmentInjector)
        .put(ReviewDialogFragment.class,
            (Provider) reviewDialogFragmentInjector)
        .put(SingleChoiceDialogFragment.class,
            (Provider) commentSubcomponentBuilderProvider)
        .put(
            ProjectAppealFollowDialogFragment.class,
            (Provider) projectAppealFollowDialogFragmentInjector)
        .put(
            FeaturePlayerSettingDialogFragment.class,
            (Provider) featurePlayerSettingDialogFragmentInjector)
        .put(HomeFragment.class,
            (Provider) homeFragmentInjector)
        .put(EventFragment.class, (Provider) eventFragmentInjector)
        .put(EventChannelRankingFragment.class,
            (Provider) currencySubcomponentBuilderProvider)
        .put(DiscoverFragment.class, (Provider) discoverFragmentInjector)
        .put(FollowFragment.class, (Provider) followFragmentInjector)
        .put(HistoryFragment.class, (Provider) historyFragmentInjector)
        .put(MessageFragment.class, (Provider) messageFragmentBuilder)
        .put(
            MessageDetailFragment.class, (Provider) messageDetailFragmentInjector)
        .put(MyPageFragment.class, (Provider) myPageFragmentInjector)
        .put(
            ProgramGuideFragment.class,
            (Provider) programGuideFragmentInjector)
        .put(ProjectFragment.class, (Provider) projectFragmentInjector)
        .put(
            ProjectHistoryFragment.class,
            (Provider) projectHistoryFragmentInjector)
        .put(
            ProjectCheerHistoryFragment.class,
            (Provider) projectCheerHistoryFragmentInjector)
        .put(RankingFragment.class, (Provider) rankingFragmentInjector)
        .put(
            RankingDetailFragment.class, (Provider) rankingDetailFragmentInjector)
        .put(SearchFragment.class, (Provider) searchFragmentInjector)
        .put(SearchTagFragment.class, (Provider) searchTagFragmentInjector)
        .put(
            SearchChannelListFragment.class,
            (Provider) searchChannelListFragmentInjector)
        .put(
            SearchProgramListFragment.class, (Provider) searchProgramListFragmentInjector)
        .put(
            SearchUpcomingListFragment.class, (Provider) searchUpcomingListFragmentInjector)
        .put(
            SearchProjectListFragment.class,
            (Provider) searchProjectListFragmentInjector)
        .put(SubscriptionDialogFragment.class, (Provider) subscriptionDialogFragmentInjector)
        .put(
            SubscriptionManagementFragment.class,
            (Provider) subscriptionManagementFragmentInjector)
        .build();
  }

  /**
   * Wraps the support fragment map in a new dispatcher on each call. injectMainComponentHolder and
   * injectMainActivity each call it, so they hold different dispatcher objects that reach the same
   * builder providers.
   */
  private DispatchingAndroidInjector<android.support.v4.app.Fragment>
      supportFragmentInjector() {
    return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(
        supportFragmentInjectorMap());
  }

  /**
   * The map is empty, so no Service class can be injected through this dispatcher.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.<Service>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>of());
  }

  /**
   * The map is empty, so no ContentProvider class can be injected through this dispatcher.
   */
  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.<ContentProvider>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>of());
  }

    // Sets up the subcomponent builder providers, the main module bindings and the app component bindings.
    private void initialize(final Builder builder) {
        // None of these anonymous Providers memoizes, so two injections of the same fragment class
        // create two builders and two independent subcomponents, each with its own DoubleCheck
        // state. The builders read this component's fields only when built, which is after
        // initialize() has returned.
        this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder>() {
            @Override
            public MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder get() {
                return new MainActivitySubcomponentBuilder();
            }
        };
        // Serves CategoryFragment; the subcomponent it builds owns one category dispatcher,
        // presenter and action creator per fragment.
        this.channelBuilderProvider = new Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder>() {
            @Override
            public CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder get() {
                return new CategorySubcomponentBuilder();
            }
        };
        // ChannelFragment's subcomponent owns a channel dispatcher and a billing dispatcher for
        // that one fragment.
        this.channelFragmentInjector = new Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder>() {
            @Override
            public ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder get() {
                return new ChannelSubcomponentBuilder();
            }
        };
        // The four channel child screens from here on each get their own channel dispatcher,
        // presenter and store.
        this.channelContactFragmentInjector = new Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder>() {
            @Override
            public ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder get() {
                return new ChannelContactSubcomponentBuilder();
            }
        };
        this.channelContentFragmentInjector = new Provider<ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.ChannelContentFragmentSubcomponentBuilder>() {
            @Override
            public ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.ChannelContentFragmentSubcomponentBuilder get() {
                return new ChannelContentSubcomponentBuilder();
            }
        };
        this.channelProgramListFragmentInjector = new Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.ChannelProgramListFragmentSubcomponentBuilder>() {
            @Override
            public ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.ChannelProgramListFragmentSubcomponentBuilder get() {
                return new ChannelProgramListSubcomponentBuilder();
            }
        };
        this.channelUpcomingListFragmentInjector = new Provider<ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.ChannelUpcomingListFragmentSubcomponentBuilder>() {
            @Override
            public ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.ChannelUpcomingListFragmentSubcomponentBuilder get() {
                return new ChannelUpcomingListSubcomponentBuilder();
            }
        };
        // CurrencyManagement's subcomponent holds no providers and reads everything from this
        // component.
        this.currencyManagementFragmentInjector = new Provider<CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.CurrencyManagementFragmentSubcomponentBuilder>() {
            @Override
            public CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.CurrencyManagementFragmentSubcomponentBuilder get() {
                return new CurrencyManagementSubcomponentBuilder();
            }
        };
        // Serves AlertDialogFragment; its subcomponent injects only the dialog launcher.
        this.accountBuilderProvider = new Provider<AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.AlertDialogFragmentSubcomponentBuilder>() {
            @Override
            public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.AlertDialogFragmentSubcomponentBuilder get() {
                return new AlertDialogSubcomponentBuilder();
            }
        };
        this.cheerBottomSheetFragmentInjector = new Provider<CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.CheerBottomSheetDialogFragmentSubcomponentBuilder>() {
            @Override
            public CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.CheerBottomSheetDialogFragmentSubcomponentBuilder get() {
                return new CheerBottomSheetDialogSubcomponentBuilder();
            }
        };
        this.featureChooserBottomSheetFragmentInjector = new Provider<FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder>() {
            @Override
            public FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder get() {
                return new FeatureChooserBottomSheetDialogSubcomponentBuilder();
            }
        };
        // The CurrencyPurchase subcomponent builds its own billing dispatcher, client and store.
        this.currencyPurchaseBottomSheetFragmentInjector = new Provider<CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder>() {
            @Override
            public CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder get() {
                return new CurrencyPurchaseBottomSheetDialogSubcomponentBuilder();
            }
        };
        this.commentWithTweetDialogFragmentInjector = new Provider<CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.CommentWithTweetDialogFragmentSubcomponentBuilder>() {
            @Override
            public CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.CommentWithTweetDialogFragmentSubcomponentBuilder get() {
                return new CommentWithTweetDialogSubcomponentBuilder();
            }
        };
        this.imageDialogFragmentInjector = new Provider<ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.ImageDialogFragmentSubcomponentBuilder>() {
            @Override
            public ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.ImageDialogFragmentSubcomponentBuilder get() {
                return new ImageDialogSubcomponentBuilder();
            }
        };
        this.privacyPolicyDialogFragmentInjector = new Provider<PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.PrivacyPolicyDialogFragmentSubcomponentBuilder>() {
            @Override
            public PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.PrivacyPolicyDialogFragmentSubcomponentBuilder get() {
                return new PrivacyPolicyDialogSubcomponentBuilder();
            }
        };
        this.reviewDialogFragmentInjector = new Provider<ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.ReviewDialogFragmentSubcomponentBuilder>() {
            @Override
            public ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.ReviewDialogFragmentSubcomponentBuilder get() {
                return new ReviewDialogSubcomponentBuilder();
            }
        };
        // Serves SingleChoiceDialogFragment.
        this.commentSubcomponentBuilderProvider = new Provider<SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.SingleChoiceDialogFragmentSubcomponentBuilder>() {
            @Override
            public SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.SingleChoiceDialogFragmentSubcomponentBuilder get() {
                return new SingleChoiceDialogSubcomponentBuilder();
            }
        };
        this.projectAppealFollowDialogFragmentInjector = new Provider<ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.ProjectAppealFollowDialogFragmentSubcomponentBuilder>() {
            @Override
            public ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.ProjectAppealFollowDialogFragmentSubcomponentBuilder get() {
                return new ProjectAppealFollowDialogSubcomponentBuilder();
            }
        };
        this.featurePlayerSettingDialogFragmentInjector = new Provider<FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.FeaturePlayerSettingDialogFragmentSubcomponentBuilder>() {
            @Override
            public FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.FeaturePlayerSettingDialogFragmentSubcomponentBuilder get() {
                return new FeaturePlayerSettingDialogSubcomponentBuilder();
            }
        };
        // HomeFragment's subcomponent owns a home dispatcher, view model and presenter, plus six
        // member injectors.
        this.homeFragmentInjector = new Provider<HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder>() {
            @Override
            public HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder get() {
                return new HomeSubcomponentBuilder();
            }
        };
        this.eventFragmentInjector = new Provider<EventFragmentModule.EventFragmentSubcomponent.EventFragmentSubcomponentBuilder>() {
            @Override
            public EventFragmentModule.EventFragmentSubcomponent.EventFragmentSubcomponentBuilder get() {
                return new EventSubcomponentBuilder();
            }
        };
        // Serves EventChannelRankingFragment; its subcomponent uses the same event factories as
        // EventFragment's but a different view model factory.
        this.currencySubcomponentBuilderProvider = new Provider<EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder>() {
            @Override
            public EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder get() {
                return new EventChannelRankingSubcomponentBuilder();
            }
        };
        this.discoverFragmentInjector = new Provider<DiscoverFragmentModule.DiscoverFragmentSubcomponent.DiscoverFragmentSubcomponentBuilder>() {
            @Override
            public DiscoverFragmentModule.DiscoverFragmentSubcomponent.DiscoverFragmentSubcomponentBuilder get() {
                return new DiscoverSubcomponentBuilder();
            }
        };
        this.followFragmentInjector = new Provider<FollowFragmentModule.FollowFragmentSubcomponent.FollowFragmentSubcomponentBuilder>() {
            @Override
            public FollowFragmentModule.FollowFragmentSubcomponent.FollowFragmentSubcomponentBuilder get() {
                return new FollowSubcomponentBuilder();
            }
        };
        this.historyFragmentInjector = new Provider<HistoryFragmentModule.HistoryFragmentSubcomponent.HistoryFragmentSubcomponentBuilder>() {
            @Override
            public HistoryFragmentModule.HistoryFragmentSubcomponent.HistoryFragmentSubcomponentBuilder get() {
                return new HistorySubcomponentBuilder();
            }
        };
        // MessageFragment's subcomponent also registers a MessageListFragment builder for the
        // fragment's children.
        this.messageFragmentBuilder = new Provider<MessageFragmentModule.MessageFragmentSubcomponent.MessageFragmentSubcomponentBuilder>() {
            @Override
            public MessageFragmentModule.MessageFragmentSubcomponent.MessageFragmentSubcomponentBuilder get() {
                return new MessageSubcomponentBuilder();
            }
        };
        this.messageDetailFragmentInjector = new Provider<MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.MessageDetailFragmentSubcomponentBuilder>() {
            @Override
            public MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.MessageDetailFragmentSubcomponentBuilder get() {
                return new MessageDetailSubcomponentBuilder();
            }
        };
        this.myPageFragmentInjector = new Provider<MyPageFragmentModule.MyPageFragmentSubcomponent.MyPageFragmentSubcomponentBuilder>() {
            @Override
            public MyPageFragmentModule.MyPageFragmentSubcomponent.MyPageFragmentSubcomponentBuilder get() {
                return new MyPageSubcomponentBuilder();
            }
        };
        this.programGuideFragmentInjector = new Provider<ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.ProgramGuideFragmentSubcomponentBuilder>() {
            @Override
            public ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.ProgramGuideFragmentSubcomponentBuilder get() {
                return new ProgramGuideSubcomponentBuilder();
            }
        };
        this.projectFragmentInjector = new Provider<ProjectFragmentModule.ProjectFragmentSubcomponent.ProjectFragmentSubcomponentBuilder>() {
            @Override
            public ProjectFragmentModule.ProjectFragmentSubcomponent.ProjectFragmentSubcomponentBuilder get() {
                return new ProjectSubcomponentBuilder();
            }
        };
        this.projectHistoryFragmentInjector = new Provider<ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.ProjectHistoryFragmentSubcomponentBuilder>() {
            @Override
            public ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.ProjectHistoryFragmentSubcomponentBuilder get() {
                return new ProjectHistorySubcomponentBuilder();
            }
        };
        this.projectCheerHistoryFragmentInjector = new Provider<ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.ProjectCheerHistoryFragmentSubcomponentBuilder>() {
            @Override
            public ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.ProjectCheerHistoryFragmentSubcomponentBuilder get() {
                return new ProjectCheerHistorySubcomponentBuilder();
            }
        };
        this.rankingFragmentInjector = new Provider<RankingFragmentModule.RankingFragmentSubcomponent.RankingFragmentSubcomponentBuilder>() {
            @Override
            public RankingFragmentModule.RankingFragmentSubcomponent.RankingFragmentSubcomponentBuilder get() {
                return new RankingSubcomponentBuilder();
            }
        };
        this.rankingDetailFragmentInjector = new Provider<RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.RankingDetailFragmentSubcomponentBuilder>() {
            @Override
            public RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.RankingDetailFragmentSubcomponentBuilder get() {
                return new RankingDetailSubcomponentBuilder();
            }
        };
        // The six search screens from here on each build their own search dispatcher, presenter
        // and action.
        this.searchFragmentInjector = new Provider<SearchFragmentModule.SearchFragmentSubcomponent.SearchFragmentSubcomponentBuilder>() {
            @Override
            public SearchFragmentModule.SearchFragmentSubcomponent.SearchFragmentSubcomponentBuilder get() {
                return new SearchSubcomponentBuilder();
            }
        };
        this.searchTagFragmentInjector = new Provider<SearchTagFragmentModule.SearchTagFragmentSubcomponent.SearchTagFragmentSubcomponentBuilder>() {
            @Override
            public SearchTagFragmentModule.SearchTagFragmentSubcomponent.SearchTagFragmentSubcomponentBuilder get() {
                return new SearchTagSubcomponentBuilder();
            }
        };
        this.searchChannelListFragmentInjector = new Provider<SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.SearchChannelListFragmentSubcomponentBuilder>() {
            @Override
            public SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.SearchChannelListFragmentSubcomponentBuilder get() {
                return new SearchChannelListSubcomponentBuilder();
            }
        };
        this.searchProgramListFragmentInjector = new Provider<SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.SearchProgramListFragmentSubcomponentBuilder>() {
            @Override
            public SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.SearchProgramListFragmentSubcomponentBuilder get() {
                return new SearchProgramListSubcomponentBuilder();
            }
        };
        this.searchUpcomingListFragmentInjector = new Provider<SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.SearchUpcomingListFragmentSubcomponentBuilder>() {
            @Override
            public SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.SearchUpcomingListFragmentSubcomponentBuilder get() {
                return new SearchUpcomingListSubcomponentBuilder();
            }
        };
        this.searchProjectListFragmentInjector = new Provider<SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.SearchProjectListFragmentSubcomponentBuilder>() {
            @Override
            public SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.SearchProjectListFragmentSubcomponentBuilder get() {
                return new SearchProjectListSubcomponentBuilder();
            }
        };
        // The two subscription screens each build billing objects and a purchase store of their
        // own.
        this.subscriptionDialogFragmentInjector = new Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.SubscriptionDialogFragmentSubcomponentBuilder>() {
            @Override
            public SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.SubscriptionDialogFragmentSubcomponentBuilder get() {
                return new SubscriptionDialogSubcomponentBuilder();
            }
        };
        this.subscriptionManagementFragmentInjector = new Provider<SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.SubscriptionManagementFragmentSubcomponentBuilder>() {
            @Override
            public SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.SubscriptionManagementFragmentSubcomponentBuilder get() {
                return new SubscriptionManagementSubcomponentBuilder();
            }
        };
        // Kept so the forwarding methods and the inner subcomponents can call the application
        // component directly. Every forwarding provider created below receives the same reference
        // from the builder.
        this.appComponent = builder.appComponent;
        // Must be created before mainPresenterProvider, whose factory receives the field's value
        // at this point; moving it later would hand that factory null.
        this.appFactory = new AppFactory(builder.appComponent);
        // appModule aliases appFactory, so the two names always give the same object.
        this.appModule = appFactory;
        // DoubleCheck makes the main dispatcher one instance per component; the two providers that
        // follow both take it.
        this.mainPresenterProvider = DoubleCheck.provider(
                MainModuleProvideMainStateFactory.create(builder.mainModule, appFactory));
        // Assigned before mainPresenterProvider2 because the presenter factory receives it at
        // creation.
        this.analyticsTracker = new ProgramRepositoryProvider(builder.appComponent);
        // MainActionsImpl is built from the module, the memoized dispatcher and the program
        // repository provider, and memoized in turn.
        this.mainPresenterProvider2 =
                DoubleCheck.provider(
                        MainModuleProvideMainPresenterFactory.create(
                                builder.mainModule, mainPresenterProvider, analyticsTracker));
        // MainOutputsImpl takes only the module and the dispatcher, which is what links it to the
        // actions created above.
        this.mainOutputsProvider =
                DoubleCheck.provider(
                        MainModuleProvideMainNavigatorFactory.create(builder.mainModule, mainPresenterProvider));
        // The screens that name the main actions under other fields share the one memoized instance.
        this.mainActionsProvider = mainPresenterProvider2;
        this.mainActionsImplProvider = mainPresenterProvider2;
        // ApiFactory has to exist before apiServiceProvider is created from it.
        this.apiProvider = new ApiFactory(builder.appComponent);
        // Memoized so MainActivity, the feed repository factories and getApiComponent() all share
        // one PlasmaClient.
        this.apiServiceProvider =
                DoubleCheck.provider(MainModuleProvideApiFactory.create(builder.mainModule, apiProvider));
        // From here on each assignment only wraps an application-component getter and nothing
        // created above reads these fields, so their order among themselves does not matter;
        // subcomponents read them later through MainComponentImpl.this.
        this.binderContext = new AppDeepLinkerProvider(builder.appComponent);
        this.analyticsModule = new CastPlayerProvider(builder.appComponent);
        this.analyticsModule2 = new VideoQualityControllerProvider(builder.appComponent);
        this.cacheModule = new ProjectRepositoryProvider(builder.appComponent);
        this.categoryRepositoryProvider = new CategoryRepositoryProvider(builder.appComponent);
        this.activityProvider = new ActivityProvider(builder.appComponent);
        this.fetchModule = new FollowActionProvider(builder.appComponent);
        this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.appComponent);
        this.cacheModule2 = new ProjectRepositoryProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        this.followingRepositoryProvider = new FollowingRepositoryProvider(builder.appComponent);
        this.eventRepositoryProvider = new EventRepositoryProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.footPrintRepositoryProvider = new FootPrintRepositoryProvider(builder.appComponent);
        this.messageRepositoryProvider = new MessageRepositoryProvider(builder.appComponent);
        this.pickupRepositoryProvider = new PickupRepositoryProvider(builder.appComponent);
        this.contextModule = new CheerErrorMapperProvider(builder.appComponent);
        this.billingSourceProvider = new UiAppComponentProvider(builder.appComponent);
        // dispatcherProvider, searchDatabaseProvider and applicationProvider are three separate
        // ApplicationProvider objects over the same provideApplication() call.
        this.dispatcherProvider = new ApplicationProvider(builder.appComponent);
        this.feedCacheProvider = new GsonProvider(builder.appComponent);
        this.followRepositoryProvider = new FollowingRepositoryProvider(builder.appComponent);
        this.followStateProvider = new FollowingStoreProvider(builder.appComponent);
        this.followTrackerProvider = new PurchaseRepositoryProvider(builder.appComponent);
        this.infeedSettingsProvider = new PlayerBindingProvider(builder.appComponent);
        this.itemTrackerProvider = new ProgramPlayerPresenterProvider(builder.appComponent);
        this.programGuideActionDependency = new SearchRepositoryProvider(builder.appComponent);
        this.projectActionDependency = new ModelUpdateDispatcherProvider(builder.appComponent);
        this.projectPresenterDependency = new DialogLauncherProvider(builder.appComponent);
        this.purchaseSourceProvider = new ModelUpdateDispatcherProvider(builder.appComponent);
        this.rankingActionDependency = new ProgramRepositoryProvider(builder.appComponent);
        this.searchDatabaseProvider = new ApplicationProvider(builder.appComponent);
        this.searchInteractorModule = new SearchRepositoryProvider(builder.appComponent);
        this.searchSourceProvider = new SearchRepositoryProvider(builder.appComponent);
        this.subscriptionSourceProvider = new PurchaseRepositoryProvider(builder.appComponent);
        this.viewBinderDependency = new ProgramPlayerPresenterProvider(builder.appComponent);
        this.layoutModule = new ProgramPlayerPresenterProvider(builder.appComponent);
        this.factoryProvider = new FollowingRepositoryProvider(builder.appComponent);
    }

    /**
     * Forwards to the application component and fails with a NullPointerException carrying the
     * message if it returns null. tracker() returns this value.
     */
    @Override
    public ProgramRepository provideProgramRepository() {
        return Preconditions.checkNotNull(appComponent.provideProgramRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; itemRepository() returns it.
     */
    @Override
    public ProjectRepository provideProjectRepository() {
        return Preconditions.checkNotNull(appComponent.provideProjectRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check. The subscription and Follow screens get this repository
     * through forwarding providers, not through this method.
     */
    @Override
    public PurchaseRepository providePurchaseRepository() {
        return Preconditions.checkNotNull(appComponent.providePurchaseRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; followRepository() returns it.
     */
    @Override
    public QuestionnaireRepository provideQuestionnaireRepository() {
        return Preconditions.checkNotNull(appComponent.provideQuestionnaireRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check. The search screens and ProgramGuide use forwarding
     * providers of this type instead.
     */
    @Override
    public SearchRepository provideSearchRepository() {
        return Preconditions.checkNotNull(appComponent.provideSearchRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; HomePresenterFactory uses a TagRepositoryProvider that
     * makes the same call.
     */
    @Override
    public TagRepository provideTagRepository() {
        return Preconditions.checkNotNull(appComponent.provideTagRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; adRepository() returns it.
     */
    @Override
    public TopicCommentRepository provideTopicCommentRepository() {
        return Preconditions.checkNotNull(appComponent.provideTopicCommentRepository(), "Cannot return null from a non-@Nullable component method");
    }

  /**
   * Forwarded with the same null check.
   */
  @Override
  public AccountRepository provideAccountRepository() {
    return Preconditions.checkNotNull(
        appComponent.provideAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * CheerBottomSheetDialogSubcomponentImpl uses it as the share handler, and announceStore()
   * returns it.
   */
  @Override
  public CheerErrorMapper provideCheerErrorMapper() {
    return Preconditions.checkNotNull(
        appComponent.provideCheerErrorMapper(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The currency management screen and the cheer bottom sheet call this method; CurrencyPurchase
   * asks appComponent directly instead.
   */
  @Override
  public CurrencyPresenter provideCurrencyPresenter() {
    return Preconditions.checkNotNull(
        appComponent.provideCurrencyPresenter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Used as the currency store by CurrencyManagement and as the event logger by the cheer bottom
   * sheet.
   */
  @Override
  public CurrencyViewModel provideCurrencyViewModel() {
    return Preconditions.checkNotNull(
        appComponent.provideCurrencyViewModel(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's feed router and followStore() take this value; the Channel and Discover screens
   * ask appComponent directly.
   */
  @Override
  public FollowingStore provideFollowingStore() {
    return Preconditions.checkNotNull(
        appComponent.provideFollowingStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MyPage's user profile member and overlayCommentStore() take this value.
   */
  @Override
  public SnsFollowActions provideSnsFollowActions() {
    return Preconditions.checkNotNull(
        appComponent.provideSnsFollowActions(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MyPage's state member and overlayCommentAction() take this value.
   */
  @Override
  public SnsStatusSource provideSnsStatusSource() {
    return Preconditions.checkNotNull(
        appComponent.provideSnsStatusSource(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Typed SettingsManager. The privacy policy dialog, MainActivity's ad router member and
   * orientationAction() take it.
   */
  @Override
  public SettingsManager provideSystemAction() {
    return Preconditions.checkNotNull(
        appComponent.provideSystemAction(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Typed VideoQualityController. MainActivity's pager tracker member and adStore() take it.
   */
  @Override
  public VideoQualityController provideSystemStore() {
    return Preconditions.checkNotNull(
        appComponent.provideSystemStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Forwarded with the same null check.
   */
  @Override
  public UserSessionPresenter provideUserAction() {
    return Preconditions.checkNotNull(
        appComponent.provideUserAction(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MyPage's feature flags member, MainActivity's event logger member and overlayStore() take this
   * value.
   */
  @Override
  public AccountStreams provideAccountStreams() {
    return Preconditions.checkNotNull(
        appComponent.provideAccountStreams(),
        "Cannot return null from a non-@Nullable component method");
  }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public TrackRepository provideTrackRepository() {
        return Preconditions.checkNotNull(appComponent.provideTrackRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public GrowthBeatRepository provideGrowthBeatRepository() {
        return Preconditions.checkNotNull(appComponent.provideGrowthBeatRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public AppLifecycleHook provideAppLifecycleCallbacks() {
        return Preconditions.checkNotNull(appComponent.provideAppLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; the callbacks object is whatever the application
     * component supplies.
     */
    @Override
    public Application.ActivityLifecycleCallbacks provideActivityLifecycleCallbacks() {
        return Preconditions.checkNotNull(appComponent.provideActivityLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public GoogleAnalytics provideGoogleAnalytics() {
        return Preconditions.checkNotNull(appComponent.provideGoogleAnalytics(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNull(appComponent.provideOkHttpClient(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * preferences() returns this value; the ApplicationProvider fields make the same call
     * directly.
     */
    @Override
    public Application provideApplication() {
        return Preconditions.checkNotNull(appComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public SqlBrite provideSquareupBus() {
        return Preconditions.checkNotNull(appComponent.provideSquareupBus(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public JsonConverter provideJsonConverter() {
        return Preconditions.checkNotNull(appComponent.provideJsonConverter(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AppComponent provideUiAppComponent() {
        // The field is typed FeatureMainComponent, but this method returns an AppComponent. It is
        // whatever appComponent.provideUiAppComponent() yields, checked for null like the others.
        return Preconditions.checkNotNull(appComponent.provideUiAppComponent(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * ApiFactory makes the same call directly when the API client is first built.
     */
    @Override
    public GrpcChannelFactory provideGrpcChannelFactory() {
        return Preconditions.checkNotNull(appComponent.provideGrpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * userRepository() returns this value.
     */
    @Override
    public CommentSocket provideCommentSocket() {
        return Preconditions.checkNotNull(appComponent.provideCommentSocket(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public AccessTokenHolder provideTokenHolder() {
        return Preconditions.checkNotNull(appComponent.provideTokenHolder(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * dispatcher() returns this value; the Gson forwarding providers make the same call directly.
     */
    @Override
    public Gson provideGson() {
        return Preconditions.checkNotNull(appComponent.provideGson(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * playerRepository() returns this value.
     */
    @Override
    public AdRequestRepository provideAdRequestRepository() {
        return Preconditions.checkNotNull(appComponent.provideAdRequestRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public CategoryRepository provideCategoryRepository() {
        return Preconditions.checkNotNull(appComponent.provideCategoryRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; channelRepositoryProvider and activityProvider make the
     * same call.
     */
    @Override
    public ChannelRepository provideChannelRepository() {
        return Preconditions.checkNotNull(appComponent.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public CheerRepository provideCheerRepository() {
        return Preconditions.checkNotNull(appComponent.provideCheerRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * programRepository() returns this value.
     */
    @Override
    public CommentsRepository provideCommentsRepository() {
        return Preconditions.checkNotNull(appComponent.provideCommentsRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public FollowingRepository provideFollowingRepository() {
        return Preconditions.checkNotNull(appComponent.provideFollowingRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * channelRepository() returns this value.
     */
    @Override
    public EventRepository provideEventRepository() {
        return Preconditions.checkNotNull(appComponent.provideEventRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public FootPrintRepository provideFootPrintRepository() {
        return Preconditions.checkNotNull(appComponent.provideFootPrintRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public MessageRepository provideMessageRepository() {
        return Preconditions.checkNotNull(appComponent.provideMessageRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public NotificationRepository provideNotificationRepository() {
        return Preconditions.checkNotNull(appComponent.provideNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check.
     */
    @Override
    public OnetimePasswordRepository provideOnetimePasswordRepository() {
        return Preconditions.checkNotNull(appComponent.provideOnetimePasswordRepository(), "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Forwarded with the same null check; the Home presenter reads it through
     * pickupRepositoryProvider.
     */
    @Override
    public PickupRepository providePickupRepository() {
        return Preconditions.checkNotNull(appComponent.providePickupRepository(), "Cannot return null from a non-@Nullable component method");
    }

  /**
   * applicationContext() returns this value; AppFactory makes the same call for the dispatcher
   * factories.
   */
  @Override
  public AppModule getAppRepository() {
    return Preconditions.checkNotNull(appComponent.getAppRepository(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's app router member and commentRepository() take this value.
   */
  @Override
  public ModelUpdateDispatcher getModelUpdateDispatcher() {
    return Preconditions.checkNotNull(
        appComponent.getModelUpdateDispatcher(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's account store member and navigationStore() take this value.
   */
  @Override
  public PlaybackController getPlaybackController() {
    return Preconditions.checkNotNull(
        appComponent.getPlaybackController(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's account service member and orientationStore() take this value.
   */
  @Override
  public PlaybackStreams getPlaybackStreams() {
    return Preconditions.checkNotNull(
        appComponent.getPlaybackStreams(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Forwarded with the same null check; the category, ranking and program guide screens ask
   * appComponent directly.
   */
  @Override
  public CategoryLoader getCategoryLoader() {
    return Preconditions.checkNotNull(
        appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Forwarded with the same null check; screens that need it ask appComponent directly.
   */
  @Override
  public CategoryStore getCategoryStore() {
    return Preconditions.checkNotNull(
        appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The cheer bottom sheet uses it as its cheer handler.
   */
  @Override
  public CheerPresenter getCheerPresenter() {
    return Preconditions.checkNotNull(
        appComponent.getCheerPresenter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's toolbar presenter member and commentStore() take this value.
   */
  @Override
  public AppDeepLinkerImpl getAppDeepLinkerImpl() {
    return Preconditions.checkNotNull(
        appComponent.getAppDeepLinkerImpl(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's drawer presenter member and layoutStore() take this value.
   */
  @Override
  public DeepLinkStreams getDeepLinkStreams() {
    return Preconditions.checkNotNull(
        appComponent.getDeepLinkStreams(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The most widely read getter here: the currency, cheer, tweet comment, privacy policy, review,
   * single choice, appeal follow and MyPage screens, MainActivity and programStore() all take it.
   */
  @Override
  public DialogLauncherImpl getDialogLauncherImpl() {
    return Preconditions.checkNotNull(
        appComponent.getDialogLauncherImpl(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The cheer bottom sheet, MyPage, MainActivity's dialog host member and inputStore() take this
   * value.
   */
  @Override
  public ReviewDialogHandler getReviewDialogHandler() {
    return Preconditions.checkNotNull(
        appComponent.getReviewDialogHandler(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The appeal follow dialog, MainActivity's feed presenter member and userStore() take this
   * value.
   */
  @Override
  public FollowAction getFollowAction() {
    return Preconditions.checkNotNull(
        appComponent.getFollowAction(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * layoutAction() returns this value; MainActivity's player layout gets it through a
   * FootPrintRecorderProvider.
   */
  @Override
  public FootPrintRecorder getFootPrintRecorder() {
    return Preconditions.checkNotNull(
        appComponent.getFootPrintRecorder(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * CurrencyManagement, MyPage and playbackStore() take this value; most other screens ask
   * appComponent directly.
   */
  @Override
  public CastPlayer getCastPlayer() {
    return Preconditions.checkNotNull(
        appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * playbackAction() returns this value.
   */
  @Override
  public CastStatusPresenter getCastStatusPresenter() {
    return Preconditions.checkNotNull(
        appComponent.getCastStatusPresenter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's session store member and playerStore() take this value.
   */
  @Override
  public ProgramPlayerPresenter getProgramPlayerPresenter() {
    return Preconditions.checkNotNull(
        appComponent.getProgramPlayerPresenter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MainActivity's session manager member and playerAction() take this value.
   */
  @Override
  public PlayerBinding getPlayerBinding() {
    return Preconditions.checkNotNull(
        appComponent.getPlayerBinding(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * MyPage's maintenance navigator member and MainActivity's link handler member take this value.
   */
  @Override
  public AccountPresenter getAccountPresenter() {
    return Preconditions.checkNotNull(
        appComponent.getAccountPresenter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns this component's one MainActionsImpl from the memoized provider, not anything from the
   * application component; projectStore() returns it too.
   */
  @Override
  public MainActionsImpl getEventComponent() {
    return mainPresenterProvider2.get();
  }

  /**
   * Returns this component's one MainOutputsImpl; screenStore() returns it too.
   */
  @Override
  public MainOutputsImpl getSearchComponent() {
    return mainOutputsProvider.get();
  }

  /**
   * Returns the memoized API client; after the first call no application-component getter is
   * reached.
   */
  @Override
  public PlasmaClient getApiComponent() {
    return apiServiceProvider.get();
  }

    /**
     * Entry point for the holder object: it receives one dispatching injector for each Android
     * type.
     */
    @Override
    public void inject(MainComponentHolder fragment) {
        injectMainComponentHolder(fragment);
    }

  /**
   * Builds a new dispatcher for each of the six Android types and hands it to the holder. Only the
   * activity and support fragment maps have entries; receivers, framework fragments, services and
   * content providers get empty ones.
   */
  @CanIgnoreReturnValue
  private MainComponentHolder injectMainComponentHolder(MainComponentHolder instance) {
    AppMembersInjector.injectActivityInjector(instance, activityInjector());
    AppMembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
    AppMembersInjector.injectFragmentInjector(instance, fragmentInjector());
    AppMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
    AppMembersInjector.injectServiceInjector(instance, serviceInjector());
    AppMembersInjector.injectContentProviderInjector(instance, contentProviderInjector());
    // Runs after all six setters, so the holder has every injector before it.
    AppMembersInjector.initialize(instance);
    return instance;
  }

  /**
   * Collects the two inputs of MainComponentImpl. Only appComponent has a setter here; mainModule
   * stays null until build() fills in a default.
   */
  public static final class Builder {
    private MainModule mainModule;

    private FeatureMainComponent appComponent;

    private Builder() {
    }

    public MainComponent build() {
      // Without a caller-provided module, build() creates a default MainModule, and the main
      // dispatcher, actions, outputs and API client are created from it.
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      // The FeatureMainComponent has no default. Every provider above reads from it, so building
      // without one fails here with an IllegalStateException instead of failing later in get().
      if (appComponent == null) {
        throw new IllegalStateException(FeatureMainComponent.class.getCanonicalName() + " must be set");
      }
      // Each call to build creates a new MainComponentImpl from the builder's current fields.
      // Calling it twice therefore gives two separate components that share the same MainModule
      // and FeatureMainComponent objects.
      return new MainComponentImpl(this);
    }

    /**
     * Passing null throws NullPointerException here, at the call site; never calling this method
     * instead fails in build() with IllegalStateException.
     */
    public Builder appComponent(FeatureMainComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      // It returns this so calls can be chained, for example
      // builder.appComponent(c).build().
      return this;
    }
  }

  /**
   * Builder that this component hands out for CategoryFragment. seedInstance must run before
   * build(); the module defaults to a new CategoryFactory.
   */
  private final class CategorySubcomponentBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder {
    private CategoryFactory categoryModule;

    private CategoryFragment categoryFragment;

    /**
     * Fills in the module, then requires the seeded fragment; build() without seedInstance throws
     * IllegalStateException naming CategoryFragment.
     */
    @Override
    public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
      if (categoryModule == null) {
        this.categoryModule = new CategoryFactory();
      }
      if (categoryFragment == null) {
        throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
      }
      return new CategorySubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException; a second call replaces the stored fragment.
     */
    @Override
    public void seedInstance(CategoryFragment categoryFragment) {
      this.categoryFragment = Preconditions.checkNotNull(categoryFragment);
    }
  }

    /**
     * Per-fragment graph for CategoryFragment. One dispatcher is shared by the presenter and the
     * action creator, and the three view member injectors reuse those two, so views injected later
     * see the same instances as the fragment.
     */
    private final class CategorySubcomponentImpl
            implements CategoryFragmentModule.CategoryFragmentSubcomponent {
        private Provider<CategoryDispatcher> categoryDispatcherProvider;
        private Provider<CategoryPresenter> categoryPresenterProvider;
        private Provider<CategoryProgramActionCreator> categoryActionCreatorProvider;
        private MembersInjector<CategoryProgramView> programViewInjector;
        private MembersInjector<CategoryView> upcomingViewInjector;
        private MembersInjector<CategoryPopularChannelView> popularChannelViewInjector;

        /**
         * Runs initialize() at once, so a built subcomponent is ready for inject().
         */
        private CategorySubcomponentImpl(CategorySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The dispatcher comes first, then the presenter and action creator that share it, then
         * the view injectors that take those two.
         */
        private void initialize(CategorySubcomponentBuilder builder) {
            // Local alias for the application component, used to create fresh forwarding providers
            // below.
            FeatureMainComponent app = MainComponentImpl.this.appComponent;
            // DoubleCheck gives one CategoryDispatcher for this subcomponent; the presenter and
            // action creator both take this provider.
            categoryDispatcherProvider = DoubleCheck.provider(CategoryDelegateFactory.create(builder.categoryModule, MainComponentImpl.this.appFactory));
            // Presenter built from the shared dispatcher, a new SearchRepositoryProvider and this
            // component's channel repository provider.
            categoryPresenterProvider = DoubleCheck.provider(CategoryPresenterFactory.create(builder.categoryModule, categoryDispatcherProvider,
                    new SearchRepositoryProvider(app), MainComponentImpl.this.channelRepositoryProvider));
            // The action creator shares the dispatcher rather than creating one.
            categoryActionCreatorProvider = DoubleCheck.provider(CategoryModelFactory.create(builder.categoryModule, categoryDispatcherProvider));
            // Injector for CategoryProgramView: presenter, action creator and a program player
            // presenter.
            programViewInjector = CategoryDelegateMembersInjector.create(categoryPresenterProvider, categoryActionCreatorProvider,
                    new ProgramPlayerPresenterProvider(app));
            // Injector for CategoryView, made by CategoryHolderFactory from the same three inputs.
            upcomingViewInjector = CategoryHolderFactory.create(categoryPresenterProvider, categoryActionCreatorProvider,
                    new ProgramPlayerPresenterProvider(app));
            // Injector for CategoryPopularChannelView; it takes the main actions and a follow
            // action instead of the player presenter.
            popularChannelViewInjector = CategoryPresenterMembersInjector.create(categoryPresenterProvider, categoryActionCreatorProvider,
                    MainComponentImpl.this.mainPresenterProvider2, new FollowActionProvider(app));
        }

        /**
         * Called once this subcomponent has been built for the fragment being injected.
         */
        @Override
        public void inject(CategoryFragment fragment) {
            injectCategoryFragment(fragment);
        }

        @CanIgnoreReturnValue
        private CategoryFragment injectCategoryFragment(CategoryFragment fragment) {
            // Setter mapping: the presenter injector slot gets the CategoryProgramView injector,
            // the delegate slot the CategoryView one, and the holder slot the popular channel one.
            CategoryFragmentMembersInjector.setPresenterInjector(fragment, programViewInjector);
            CategoryFragmentMembersInjector.setDelegateInjector(fragment, upcomingViewInjector);
            CategoryFragmentMembersInjector.setHolderInjector(fragment, popularChannelViewInjector);
            // These get() calls return the instances the view injectors use.
            CategoryFragmentMembersInjector.setAnalytics(fragment, categoryPresenterProvider.get());
            CategoryFragmentMembersInjector.setModel(fragment, categoryActionCreatorProvider.get());
            // Navigator, player presenter and cast player come straight from the application
            // component, checked for null like the forwarding methods.
            CategoryFragmentMembersInjector.setNavigator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryStore(),
                            "Cannot return null from a non-@Nullable component method"));
            CategoryFragmentMembersInjector.setPlayerPresenter(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getProgramPlayerPresenter(),
                            "Cannot return null from a non-@Nullable component method"));
            CategoryFragmentMembersInjector.setCastPlayer(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for ChannelFragment. ChannelModule and BillingModule both get defaults; the fragment
     * must be seeded first.
     */
    private final class ChannelSubcomponentBuilder
            extends ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder {
        private ChannelModule channelModule;
        private BillingModule billingModule;
        private ChannelFragment seedInstance;

        /**
         * Modules are defaulted before the fragment check, so a missing fragment is the only way
         * build() fails.
         */
        @Override
        public ChannelFragmentModule.ChannelFragmentSubcomponent build() {
            if (channelModule == null) {
                channelModule = new ChannelModule();
            }
            if (billingModule == null) {
                billingModule = new BillingModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(ChannelFragment.class.getCanonicalName() + " must be set");
            }
            return new ChannelSubcomponentImpl(this);
        }

        /**
         * Rejects null; a later call replaces the stored fragment.
         */
        @Override
        public void seedInstance(ChannelFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Per-fragment graph for ChannelFragment: a channel dispatcher shared by presenter and store,
     * a billing dispatcher shared by billing client and store, and seven binder member injectors.
     */
    private final class ChannelSubcomponentImpl implements ChannelFragmentModule.ChannelFragmentSubcomponent {
        private Provider<ChannelEventSubjects> channelDispatcherProvider;
        private Provider<ChannelPresenter> channelPresenterProvider;
        private Provider<ChannelStore> channelStoreProvider;
        private Provider<BillingDispatcher> billingDispatcherProvider;
        private Provider<BillingClientWrapper> billingClientWrapperProvider;
        private Provider<BillingStore> billingStoreProvider;
        private MembersInjector<CastMessageBinder> castMessageBinderInjector;
        private MembersInjector<ChargedBenefitBinder> chargedBenefitBinderInjector;
        private MembersInjector<EntryBinder> entryBinderInjector;
        private MembersInjector<ChannelFooterBinder> footerBinderInjector;
        private MembersInjector<ChannelHeaderBinder> headerBinderInjector;
        private MembersInjector<PickupProgramBinder> pickupProgramBinderInjector;
        private MembersInjector<ChannelSubscriptionBinder> subscriptionBinderInjector;

        private ChannelSubcomponentImpl(ChannelSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Order matters here. Each factory takes the provider fields as they are when it is
         * created: the channel dispatcher before the presenter and store that share it, the billing
         * dispatcher before the billing client and store, and those before the binder injectors.
         */
        private void initialize(ChannelSubcomponentBuilder builder) {
            // Local alias for the application component, used to create fresh forwarding providers
            // below.
            FeatureMainComponent app = MainComponentImpl.this.appComponent;
            // Wrapped in DoubleCheck so that this subcomponent, and so this one ChannelFragment,
            // gets one dispatcher. The presenter and store below both take this same
            // provider. Only because they share it do actions sent through the presenter reach the
            // store. Without the wrapper, each get() could build a separate dispatcher and the two
            // would not be connected.
            channelDispatcherProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, MainComponentImpl.this.appFactory));
            // Presenter inputs in order: shared dispatcher, then channel, program, following and
            // project repositories. The channel child subcomponents pass equivalent providers in
            // the same order.
            channelPresenterProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, channelDispatcherProvider,
                    MainComponentImpl.this.channelRepositoryProvider, new ProgramRepositoryProvider(app),
                    MainComponentImpl.this.followingRepositoryProvider, new ProjectRepositoryProvider(app)));
            // The store is created on the same dispatcher as the presenter.
            channelStoreProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, channelDispatcherProvider));
            // A second, separate dispatcher for billing, created from the UI AppComponent; the
            // CurrencyPurchase and subscription screens build their own rather than reusing it.
            billingDispatcherProvider = DoubleCheck.provider(BillingConfigProvider.create(builder.billingModule, new UiAppComponentProvider(app)));
            // The billing client needs the Application and the billing dispatcher, so it must come
            // after that dispatcher.
            billingClientWrapperProvider = DoubleCheck.provider(BillingProvider.create(builder.billingModule,
                    MainComponentImpl.this.applicationProvider, billingDispatcherProvider));
            // The billing store sits on the same billing dispatcher as the client.
            billingStoreProvider = DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingDispatcherProvider));
            // The cast message, charged benefit and entry binder injectors need only a deep
            // linker; each gets its own forwarding provider over the same getter.
            castMessageBinderInjector = ChannelAppBusInjector.create(new AppDeepLinkerProvider(app));
            chargedBenefitBinderInjector = ChannelReceiverInjector.create(new AppDeepLinkerProvider(app));
            entryBinderInjector = ChannelSenderInjector.create(new AppDeepLinkerProvider(app));
            // The footer binder injector also receives the main actions.
            footerBinderInjector = ChannelBusInjector.create(new AppDeepLinkerProvider(app), MainComponentImpl.this.mainPresenterProvider2);
            // The header binder injector reuses this subcomponent's memoized presenter and store,
            // so headers and the fragment see the same objects.
            headerBinderInjector = ChannelRepositoryInjector.create(channelPresenterProvider, channelStoreProvider, new FollowActionProvider(app));
            // The pickup program's player layout gets its own ChannelPlayerComponents.
            pickupProgramBinderInjector = ChannelPickupLayoutInjector.create(ChannelPickupPlayerLayoutMembersInjector.create(
                    ChannelViewInjector.create(MainComponentImpl.this.appFactory),
                    MainComponentImpl.this.mainOutputsProvider, new ProgramPlayerPresenterProvider(app), new PlayerBindingProvider(app),
                    new VideoQualityControllerProvider(app)));
            // The subscription binder injector reuses the memoized billing client and store.
            subscriptionBinderInjector = ChannelBillingInjector.create(billingClientWrapperProvider, billingStoreProvider);
        }

        /**
         * Called once this subcomponent has been built for the ChannelFragment being injected.
         */
        @Override
        public void inject(ChannelFragment fragment) {
            injectChannelFragment(fragment);
        }

        @CanIgnoreReturnValue
        private ChannelFragment injectChannelFragment(ChannelFragment fragment) {
            // The fragment receives MembersInjector objects, not binders. This lets it inject the
            // binders it creates later on.
            ChannelFragmentMembersInjector.injectCastMessageBinderInjector(fragment, castMessageBinderInjector);
            ChannelFragmentMembersInjector.injectChargedBenefitBinderInjector(fragment, chargedBenefitBinderInjector);
            ChannelFragmentMembersInjector.injectEntryBinderInjector(fragment, entryBinderInjector);
            ChannelFragmentMembersInjector.injectFooterBinderInjector(fragment, footerBinderInjector);
            ChannelFragmentMembersInjector.injectHeaderBinderInjector(fragment, headerBinderInjector);
            ChannelFragmentMembersInjector.injectPickupProgramBinderInjector(fragment, pickupProgramBinderInjector);
            ChannelFragmentMembersInjector.injectSubscriptionBinderInjector(fragment, subscriptionBinderInjector);
            // DoubleCheck providers return the same instance on every get() within this
            // subcomponent.
            ChannelFragmentMembersInjector.injectChannelAction(fragment, channelPresenterProvider.get());
            ChannelFragmentMembersInjector.injectChannelStore(fragment, channelStoreProvider.get());
            // Dialog, navigation, app store, cast, player and session members come from the
            // application component; the session action is the VideoQualityController from
            // provideSystemStore().
            ChannelFragmentMembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getDialogLauncherImpl(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragmentMembersInjector.injectNavigationAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getFollowAction(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragmentMembersInjector.injectAppStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.provideFollowingStore(),
                            "Cannot return null from a non-@Nullable component method"));
            // The same billing client and store objects that the subscription binder injector
            // hands to binders.
            ChannelFragmentMembersInjector.injectBillingAction(fragment, billingClientWrapperProvider.get());
            ChannelFragmentMembersInjector.injectBillingStore(fragment, billingStoreProvider.get());
            ChannelFragmentMembersInjector.injectGoogleCastAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(),
                            "Cannot return null from a non-@Nullable component method"));
            // Main actions and outputs are the component-wide instances, shared with every other
            // screen.
            ChannelFragmentMembersInjector.injectMainAction(fragment, MainComponentImpl.this.mainPresenterProvider2.get());
            ChannelFragmentMembersInjector.injectMainStore(fragment, MainComponentImpl.this.mainOutputsProvider.get());
            ChannelFragmentMembersInjector.injectPlayerAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getProgramPlayerPresenter(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragmentMembersInjector.injectSessionAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.provideSystemStore(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

  /**
   * Builder for ChannelContactFragment; ChannelModule is defaulted and the fragment is required.
   */
  private final class ChannelContactSubcomponentBuilder extends ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelContactFragment channelContactFragment;

    /**
     * Defaults the module, then throws IllegalStateException if seedInstance was never called.
     */
    @Override
    public ChannelContactFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelContactFragment == null) {
        throw new IllegalStateException(ChannelContactFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelContactSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(ChannelContactFragment instance) {
      this.channelContactFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for ChannelContactFragment. It builds its own channel dispatcher, presenter
   * and store, so nothing in this code ties them to a ChannelFragment's instances.
   */
  private final class ChannelContactSubcomponentImpl implements ChannelContactFragmentSubcomponent {
    /**
     * Field names do not follow the types: presenterProvider is the dispatcher, listProvider the
     * ChannelPresenter and detailProvider the ChannelStore.
     */
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelContactSubcomponentImpl(ChannelContactSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelContactSubcomponentBuilder builder) {
      // Dispatcher from the shared AppModule factory; presenter and store both take this provider.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      // Inputs mirror ChannelSubcomponentImpl's presenter: activityProvider and analyticsTracker
      // supply the channel and program repositories, factoryProvider the following repository and
      // cacheModule2 the project repository.
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      // The store is created on the same dispatcher as the presenter.
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelContactFragment fragment) {
      injectChannelContact(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelContactFragment injectChannelContact(ChannelContactFragment instance) {
      // The cast manager is null-checked; presenter and store are the memoized per-fragment
      // instances.
      ChannelContactFragmentMembersInjector.injectCastManager(instance, Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      ChannelContactFragmentMembersInjector.injectChannelPresenter(instance, listProvider.get());
      ChannelContactFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ChannelContentFragment; ChannelModule is defaulted and the fragment is required.
   */
  private final class ChannelContentSubcomponentBuilder extends ChannelContentFragmentSubcomponent.ChannelContentFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelContentFragment channelContentFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public ChannelContentFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelContentFragment == null) {
        throw new IllegalStateException(ChannelContentFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelContentSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(ChannelContentFragment instance) {
      this.channelContentFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for ChannelContentFragment, built exactly like
   * ChannelContactSubcomponentImpl's: own dispatcher, presenter and store.
   */
  private final class ChannelContentSubcomponentImpl implements ChannelContentFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelContentSubcomponentImpl(ChannelContentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelContentSubcomponentBuilder builder) {
      // Dispatcher first, because presenter and store receive this provider when they are created.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      // Same presenter inputs and order as the other channel child screens.
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelContentFragment fragment) {
      injectChannelContent(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelContentFragment injectChannelContent(ChannelContentFragment instance) {
      // The content presenter slot receives the component's MainActionsImpl; app state comes from
      // appComponent.appState() with the usual null check.
      ChannelContentFragmentMembersInjector.injectContentPresenter(instance, mainPresenterProvider2.get());
      ChannelContentFragmentMembersInjector.injectChannelPresenter(instance, listProvider.get());
      ChannelContentFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      ChannelContentFragmentMembersInjector.injectAppState(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for ChannelProgramListFragment; ChannelModule is defaulted and the fragment is
   * required.
   */
  private final class ChannelProgramListSubcomponentBuilder extends ChannelProgramListFragmentSubcomponent.ChannelProgramListFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelProgramListFragment channelProgramListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public ChannelProgramListFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelProgramListFragment == null) {
        throw new IllegalStateException(ChannelProgramListFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelProgramListSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(ChannelProgramListFragment instance) {
      this.channelProgramListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for ChannelProgramListFragment with its own dispatcher, presenter and
   * store.
   */
  private final class ChannelProgramListSubcomponentImpl implements ChannelProgramListFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelProgramListSubcomponentImpl(ChannelProgramListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelProgramListSubcomponentBuilder builder) {
      // Dispatcher first, because presenter and store receive this provider when they are created.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      // Same presenter inputs and order as the other channel child screens.
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelProgramListFragment fragment) {
      injectChannelProgramList(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelProgramListFragment injectChannelProgramList(ChannelProgramListFragment instance) {
      // The shared program-list injector receives appState() here, while SearchProgramList's
      // receives listPresenter().
      ProgramListFragmentMembersInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      ChannelProgramListFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelProgramListFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ChannelUpcomingListFragment; ChannelModule is defaulted and the fragment is
   * required.
   */
  private final class ChannelUpcomingListSubcomponentBuilder extends ChannelUpcomingListFragmentSubcomponent.ChannelUpcomingListFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelUpcomingListFragment channelUpcomingListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public ChannelUpcomingListFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelUpcomingListFragment == null) {
        throw new IllegalStateException(ChannelUpcomingListFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelUpcomingListSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(ChannelUpcomingListFragment instance) {
      this.channelUpcomingListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-fragment graph for ChannelUpcomingListFragment with its own dispatcher, presenter and
   * store.
   */
  private final class ChannelUpcomingListSubcomponentImpl implements ChannelUpcomingListFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelUpcomingListSubcomponentImpl(ChannelUpcomingListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelUpcomingListSubcomponentBuilder builder) {
      // Dispatcher first, because presenter and store receive this provider when they are created.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      // Same presenter inputs and order as the other channel child screens.
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelUpcomingListFragment fragment) {
      injectChannelUpcomingList(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelUpcomingListFragment injectChannelUpcomingList(ChannelUpcomingListFragment instance) {
      // The shared upcoming-list injector receives appState() here, while SearchUpcomingList's
      // receives listPresenter().
      UpcomingListFragmentMembersInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      ChannelUpcomingListFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelUpcomingListFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  /**
   * No module here: build() only checks that the fragment was seeded.
   */
  private final class CurrencyManagementSubcomponentBuilder extends CurrencyManagementFragmentSubcomponent.CurrencyManagementFragmentSubcomponentBuilder {
    private CurrencyManagementFragment currencyManagementFragment;

    /**
     * Throws IllegalStateException naming CurrencyManagementFragment when seedInstance was not
     * called.
     */
    @Override
    public CurrencyManagementFragmentSubcomponent build() {
      if (currencyManagementFragment == null) {
        throw new IllegalStateException(CurrencyManagementFragment.class.getCanonicalName() + " must be set");
      }
      return new CurrencyManagementSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(CurrencyManagementFragment instance) {
      this.currencyManagementFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects one CurrencyManagementFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class CurrencyManagementSubcomponentImpl implements CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent {
    private CurrencyManagementSubcomponentImpl(CurrencyManagementSubcomponentBuilder builder) {
    }

    /**
     * The unqualified calls resolve to MainComponentImpl's forwarding methods, so each value is
     * null-checked there.
     */
    @Override
    public void inject(CurrencyManagementFragment instance) {
      CurrencyManagementFragmentInjector.injectCurrencyAction(instance, provideCurrencyPresenter());
      CurrencyManagementFragmentInjector.injectCurrencyStore(instance, provideCurrencyViewModel());
      CurrencyManagementFragmentInjector.injectDialog(instance, getDialogLauncherImpl());
      CurrencyManagementFragmentInjector.injectGoogleCastAction(instance, getCastPlayer());
    }
  }

  /**
   * Builder for AlertDialogFragment; there is no module to default.
   */
  private final class AlertDialogSubcomponentBuilder
      extends AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.AlertDialogFragmentSubcomponentBuilder {
    private AlertDialogFragment seedInstance;

    /**
     * Throws IllegalStateException when the dialog was not seeded.
     */
    @Override
    public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AlertDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new AlertDialogSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(AlertDialogFragment fragment) {
      seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Holds no providers; the only member, the dialog launcher, is fetched from appComponent on each
   * injection.
   */
  private final class AlertDialogSubcomponentImpl implements AlertDialogFragmentSubcomponent {
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AlertDialogFragment fragment) {
      injectFragment(fragment);
    }

    /**
     * Writes the dialog launcher as the controller after checking it for null.
     */
    @CanIgnoreReturnValue
    private AlertDialogFragment injectFragment(AlertDialogFragment instance) {
      AlertDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getDialogLauncherImpl(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for CheerBottomSheetDialogFragment; only the fragment is required.
   */
  private final class CheerBottomSheetDialogSubcomponentBuilder extends CheerBottomSheetDialogFragmentSubcomponent.CheerBottomSheetDialogFragmentSubcomponentBuilder {
    private CheerBottomSheetDialogFragment cheerFragment;

    /**
     * Throws IllegalStateException when the sheet was not seeded.
     */
    @Override
    public CheerBottomSheetDialogFragmentSubcomponent build() {
      if (cheerFragment == null) {
        throw new IllegalStateException(CheerBottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CheerBottomSheetDialogSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(CheerBottomSheetDialogFragment instance) {
      this.cheerFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects one CheerBottomSheetDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class CheerBottomSheetDialogSubcomponentImpl implements CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent {
    private CheerBottomSheetDialogSubcomponentImpl(CheerBottomSheetDialogSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheerBottomSheetDialogFragment instance) {
      // Six members, all through MainComponentImpl's forwarding methods: cheer presenter as cheer
      // handler, cheer error mapper as share handler, currency presenter and view model as
      // analytics and event logger, then dialog launcher and review dialog handler.
      CheerBottomSheetDialogFragmentInjector.injectCheerHandler(instance, getCheerPresenter());
      CheerBottomSheetDialogFragmentInjector.injectShareHandler(instance, provideCheerErrorMapper());
      CheerBottomSheetDialogFragmentInjector.injectAnalytics(instance, provideCurrencyPresenter());
      CheerBottomSheetDialogFragmentInjector.injectEventLogger(instance, provideCurrencyViewModel());
      CheerBottomSheetDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
      CheerBottomSheetDialogFragmentInjector.injectHelper(instance, getReviewDialogHandler());
    }
  }

  /**
   * Builder for FeatureChooserBottomSheetDialogFragment; only the fragment is required.
   */
  private final class FeatureChooserBottomSheetDialogSubcomponentBuilder
      extends FeatureChooserBottomSheetDialogFragmentModule
          .FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder {
    private FeatureChooserBottomSheetDialogFragment featureChooserBottomSheetDialogFragment;

    /**
     * Throws IllegalStateException when the sheet was not seeded.
     */
    @Override
    public FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent
        build() {
      if (featureChooserBottomSheetDialogFragment == null) {
        throw new IllegalStateException(
            FeatureChooserBottomSheetDialogFragment.class.getCanonicalName()
                + " must be set");
      }
      return new FeatureChooserBottomSheetDialogSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(FeatureChooserBottomSheetDialogFragment arg0) {
      this.featureChooserBottomSheetDialogFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Holds no providers; injection sets only the dialog launcher.
   */
  private final class FeatureChooserBottomSheetDialogSubcomponentImpl
      implements FeatureChooserBottomSheetDialogFragmentModule
          .FeatureChooserBottomSheetDialogFragmentSubcomponent {
    private FeatureChooserBottomSheetDialogSubcomponentImpl(
        FeatureChooserBottomSheetDialogSubcomponentBuilder builder) {}

    @Override
    public void inject(FeatureChooserBottomSheetDialogFragment arg0) {
      injectFeatureChooserBottomSheetDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private FeatureChooserBottomSheetDialogFragment injectFeatureChooserBottomSheetDialogFragment(
        FeatureChooserBottomSheetDialogFragment instance) {
      // The controller member is the dialog launcher, fetched and null-checked on each injection.
      FeatureChooserBottomSheetDialogFragmentInjector.injectController(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogLauncherImpl(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for CurrencyPurchaseBottomSheetDialogFragment; BillingModule defaults to a new
   * instance and the sheet is required.
   */
  private final class CurrencyPurchaseBottomSheetDialogSubcomponentBuilder extends CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder {
    private BillingModule billingModule;

    private CurrencyPurchaseBottomSheetDialogFragment currencyPurchaseFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no sheet was seeded.
     */
    @Override
    public CurrencyPurchaseBottomSheetDialogFragmentSubcomponent build() {
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (currencyPurchaseFragment == null) {
        throw new IllegalStateException(CurrencyPurchaseBottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CurrencyPurchaseBottomSheetDialogSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(CurrencyPurchaseBottomSheetDialogFragment instance) {
      this.currencyPurchaseFragment = Preconditions.checkNotNull(instance);
    }
  }

    /**
     * Owns a billing dispatcher, client and store for this one sheet, wired the same way as
     * ChannelSubcomponentImpl's billing part.
     */
    private final class CurrencyPurchaseBottomSheetDialogSubcomponentImpl implements CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent {
        private Provider<BillingDispatcher> billingDispatcherProvider;
        private Provider<BillingClientWrapper> billingClientWrapperProvider;
        private Provider<BillingStore> billingStoreProvider;

        private CurrencyPurchaseBottomSheetDialogSubcomponentImpl(CurrencyPurchaseBottomSheetDialogSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Order matters: the dispatcher must exist before the client and store that receive it.
         */
        private void initialize(CurrencyPurchaseBottomSheetDialogSubcomponentBuilder builder) {
            // The billing dispatcher is created from a new UiAppComponentProvider, memoized for
            // this sheet.
            billingDispatcherProvider = DoubleCheck.provider(BillingConfigProvider.create(builder.billingModule,
                    new UiAppComponentProvider(MainComponentImpl.this.appComponent)));
            // The billing client takes the Application and the memoized dispatcher.
            billingClientWrapperProvider = DoubleCheck.provider(BillingProvider.create(builder.billingModule, MainComponentImpl.this.applicationProvider, billingDispatcherProvider));
            // The billing store shares the dispatcher with the client.
            billingStoreProvider = DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingDispatcherProvider));
        }

        @Override
        public void inject(CurrencyPurchaseBottomSheetDialogFragment fragment) {
            injectCurrencyPurchaseBottomSheetDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private CurrencyPurchaseBottomSheetDialogFragment injectCurrencyPurchaseBottomSheetDialogFragment(CurrencyPurchaseBottomSheetDialogFragment fragment) {
            // The purchase handler and price provider are the memoized client and store on one
            // dispatcher.
            CurrencyPurchaseBottomSheetDialogFragmentInjector.injectPurchaseHandler(fragment, billingClientWrapperProvider.get());
            CurrencyPurchaseBottomSheetDialogFragmentInjector.injectPriceProvider(fragment, billingStoreProvider.get());
            // Analytics, event logger and currency formatter members come from the application
            // component's currency presenter, currency view model and account streams.
            CurrencyPurchaseBottomSheetDialogFragmentInjector.injectAnalytics(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.provideCurrencyPresenter(), "Cannot return null from a non-@Nullable component method"));
            CurrencyPurchaseBottomSheetDialogFragmentInjector.injectEventLogger(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.provideCurrencyViewModel(), "Cannot return null from a non-@Nullable component method"));
            CurrencyPurchaseBottomSheetDialogFragmentInjector.injectCurrencyFormatter(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

  /**
   * Builder for CommentWithTweetDialogFragment; only the fragment is required.
   */
  private final class CommentWithTweetDialogSubcomponentBuilder extends CommentWithTweetDialogFragmentSubcomponent.CommentWithTweetDialogFragmentSubcomponentBuilder {
    private CommentWithTweetDialogFragment commentFragment;

    /**
     * Throws IllegalStateException when the dialog was not seeded.
     */
    @Override
    public CommentWithTweetDialogFragmentSubcomponent build() {
      if (commentFragment == null) {
        throw new IllegalStateException(CommentWithTweetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CommentWithTweetDialogSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(CommentWithTweetDialogFragment instance) {
      this.commentFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects one CommentWithTweetDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class CommentWithTweetDialogSubcomponentImpl implements CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent {
    private CommentWithTweetDialogSubcomponentImpl(CommentWithTweetDialogSubcomponentBuilder builder) {
    }

    /**
     * Only the dialog launcher is injected, through MainComponentImpl's forwarding method.
     */
    @Override
    public void inject(CommentWithTweetDialogFragment instance) {
      CommentWithTweetDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
    }
  }

    /**
     * Builder for ImageDialogFragment; only the fragment is required.
     */
    private final class ImageDialogSubcomponentBuilder extends ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.ImageDialogFragmentSubcomponentBuilder {
        private ImageDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public ImageDialogFragmentModule.ImageDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ImageDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new ImageDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(ImageDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

  /**
   * Holds no providers; injection sets only the dialog launcher, fetched from appComponent.
   */
  private final class ImageDialogSubcomponentImpl implements ImageDialogFragmentModule.ImageDialogFragmentSubcomponent {
    private ImageDialogSubcomponentImpl(ImageDialogSubcomponentBuilder builder) {
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ImageDialogFragment arg0) {
      injectImageDialogFragment(arg0);
    }

    /**
     * Writes the dialog launcher as the controller after checking it for null.
     */
    @CanIgnoreReturnValue
    private ImageDialogFragment injectImageDialogFragment(ImageDialogFragment instance) {
      ImageDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getDialogLauncherImpl(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

    /**
     * Builder for PrivacyPolicyDialogFragment; only the fragment is required.
     */
    private final class PrivacyPolicyDialogSubcomponentBuilder extends PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.PrivacyPolicyDialogFragmentSubcomponentBuilder {
        private PrivacyPolicyDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(PrivacyPolicyDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new PrivacyPolicyDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(PrivacyPolicyDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

  /**
   * Injects one PrivacyPolicyDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class PrivacyPolicyDialogSubcomponentImpl implements PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent {
    private PrivacyPolicyDialogSubcomponentImpl(PrivacyPolicyDialogSubcomponentBuilder builder) {
    }

    /**
     * The settings member is the SettingsManager returned by provideSystemAction().
     */
    @Override
    public void inject(PrivacyPolicyDialogFragment instance) {
      PrivacyPolicyDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
      PrivacyPolicyDialogFragmentInjector.injectSettings(instance, provideSystemAction());
    }
  }

    /**
     * Builder for ReviewDialogFragment; only the fragment is required.
     */
    private final class ReviewDialogSubcomponentBuilder extends ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.ReviewDialogFragmentSubcomponentBuilder {
        private ReviewDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ReviewDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new ReviewDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(ReviewDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

  /**
   * Injects one ReviewDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class ReviewDialogSubcomponentImpl implements ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent {
    private ReviewDialogSubcomponentImpl(ReviewDialogSubcomponentBuilder builder) {
    }

    /**
     * Only the dialog launcher is injected, through MainComponentImpl's forwarding method.
     */
    @Override
    public void inject(ReviewDialogFragment instance) {
      ReviewDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
    }
  }

    /**
     * Builder for SingleChoiceDialogFragment; only the fragment is required.
     */
    private final class SingleChoiceDialogSubcomponentBuilder extends SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.SingleChoiceDialogFragmentSubcomponentBuilder {
        private SingleChoiceDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SingleChoiceDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new SingleChoiceDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(SingleChoiceDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

  /**
   * Injects one SingleChoiceDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class SingleChoiceDialogSubcomponentImpl implements SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent {
    private SingleChoiceDialogSubcomponentImpl(SingleChoiceDialogSubcomponentBuilder builder) {
    }

    /**
     * Only the dialog launcher is injected, through MainComponentImpl's forwarding method.
     */
    @Override
    public void inject(SingleChoiceDialogFragment instance) {
      SingleChoiceDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
    }
  }

    /**
     * Builder for ProjectAppealFollowDialogFragment; only the fragment is required.
     */
    private final class ProjectAppealFollowDialogSubcomponentBuilder extends ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.ProjectAppealFollowDialogFragmentSubcomponentBuilder {
        private ProjectAppealFollowDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ProjectAppealFollowDialogFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new ProjectAppealFollowDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(ProjectAppealFollowDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

  /**
   * Injects one ProjectAppealFollowDialogFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class ProjectAppealFollowDialogSubcomponentImpl implements ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent {
    private ProjectAppealFollowDialogSubcomponentImpl(ProjectAppealFollowDialogSubcomponentBuilder builder) {
    }

    /**
     * The appeal manager member is the FollowAction from getFollowAction().
     */
    @Override
    public void inject(ProjectAppealFollowDialogFragment instance) {
      ProjectAppealFollowDialogFragmentInjector.injectController(instance, getDialogLauncherImpl());
      ProjectAppealFollowDialogFragmentInjector.injectAppealManager(instance, getFollowAction());
    }
  }

    /**
     * Builder for FeaturePlayerSettingDialogFragment; only the fragment is required.
     */
    private final class FeaturePlayerSettingDialogSubcomponentBuilder extends FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.FeaturePlayerSettingDialogFragmentSubcomponentBuilder {
        private FeaturePlayerSettingDialogFragment seedInstance;

        /**
         * Throws IllegalStateException when the dialog was not seeded.
         */
        @Override
        public FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(FeaturePlayerSettingDialogFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new FeaturePlayerSettingDialogSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(FeaturePlayerSettingDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Holds no providers; injection fills three members from the application component through two
     * injector classes.
     */
    private final class FeaturePlayerSettingDialogSubcomponentImpl implements FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent {
        private FeaturePlayerSettingDialogSubcomponentImpl(FeaturePlayerSettingDialogSubcomponentBuilder builder) {
        }

        @Override
        public void inject(FeaturePlayerSettingDialogFragment arg0) {
            injectFeaturePlayerSettingDialogFragment(arg0);
        }

        @CanIgnoreReturnValue
        private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(FeaturePlayerSettingDialogFragment instance) {
            // PlayerSettingDialogFragmentInjector sets the SettingsManager and the
            // VideoQualityController; PlayerSettingDialogMembersInjector then sets the dialog
            // launcher.
            PlayerSettingDialogFragmentInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
            PlayerSettingDialogFragmentInjector.injectPlayerSettings(instance, Preconditions.checkNotNull(appComponent.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
            PlayerSettingDialogMembersInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.getDialogLauncherImpl(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for HomeFragment; HomeModule is defaulted and the fragment is required.
     */
    private final class HomeSubcomponentBuilder extends HomeFragmentModule.HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder {
        private HomeModule homeModule;
        private HomeFragment seedInstance;

        /**
         * Defaults the module, then throws IllegalStateException if no fragment was seeded.
         */
        @Override
        public HomeFragmentModule.HomeFragmentSubcomponent build() {
            if (homeModule == null) {
                homeModule = new HomeModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
            }
            return new HomeSubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(HomeFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Per-fragment graph for HomeFragment: one home dispatcher feeding a view model and a
     * presenter, plus member injectors for binders, the infeed player controller and the infeed
     * presenter factory.
     */
    private final class HomeSubcomponentImpl implements HomeFragmentModule.HomeFragmentSubcomponent {
        private Provider<HomeDispatcher> homeDispatcherProvider;
        private Provider<HomeViewModel> homeViewModelProvider;
        private Provider<HomePresenter> homePresenterProvider;
        private MembersInjector<HomePickupBannerBinder> pickupBannerBinderMembersInjector;
        private MembersInjector<LandscapeCategoryBinder> landscapeCategoryBinderMembersInjector;
        private MembersInjector<PortraitCategoryBinder> portraitCategoryBinderMembersInjector;
        private MembersInjector<AllAttentionProgramsBinder> allAttentionProgramsBinderMembersInjector;
        private MembersInjector<InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>> infeedPlayerControllerMembersInjector;
        private MembersInjector<InfeedPresenterFactory> infeedPresenterFactoryMembersInjector;

        private HomeSubcomponentImpl(HomeSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The order of assignments matters. Each factory or injector captures the provider field's
         * current value, so homeDispatcherProvider comes before the view model and presenter that
         * share it, and both of those before the binder injectors that take them.
         */
        private void initialize(HomeSubcomponentBuilder builder) {
            // Local alias for the application component, used to create fresh forwarding providers
            // below.
            FeatureMainComponent app = MainComponentImpl.this.appComponent;
            // One HomeDispatcher per fragment, created from the shared AppModule factory.
            homeDispatcherProvider = DoubleCheck.provider(HomeDispatcherFactory.create(builder.homeModule, MainComponentImpl.this.appFactory));
            // The view model is created on the shared dispatcher.
            homeViewModelProvider = DoubleCheck.provider(HomeViewModelFactory.create(builder.homeModule, homeDispatcherProvider));
            // The presenter also uses the shared dispatcher, plus program, tag and pickup
            // repositories.
            homePresenterProvider = DoubleCheck.provider(HomePresenterFactory.create(builder.homeModule, homeDispatcherProvider,
                    new ProgramRepositoryProvider(app), new TagRepositoryProvider(app), MainComponentImpl.this.pickupRepositoryProvider));
            // The pickup banner binder injector wraps a deep-link child injector and the memoized
            // view model.
            pickupBannerBinderMembersInjector = HomeListPresenter_MembersInjector.create(
                    DiscoverChildFragmentInjector.create(new AppDeepLinkerProvider(app)), homeViewModelProvider);
            // Landscape and portrait category binder injectors take the same three inputs, from
            // two different injector classes.
            landscapeCategoryBinderMembersInjector = HomeTabsFragment_MembersInjector.create(new CategoryLoaderProvider(app),
                    new CategoryStoreProvider(app), MainComponentImpl.this.mainPresenterProvider2);
            portraitCategoryBinderMembersInjector = HomeFeedPresenter_MembersInjector.create(new CategoryLoaderProvider(app),
                    new CategoryStoreProvider(app), MainComponentImpl.this.mainPresenterProvider2);
            // The attention programs binder injector receives the main actions, the memoized
            // presenter and view model, and a player presenter.
            allAttentionProgramsBinderMembersInjector = HomePresenter_MembersInjector.create(MainComponentImpl.this.mainPresenterProvider2,
                    homePresenterProvider, homeViewModelProvider, new ProgramPlayerPresenterProvider(app));
            // The infeed player injector gets the player binding and the component's main outputs.
            infeedPlayerControllerMembersInjector = InfeedFragmentMembersInjector.create(new PlayerBindingProvider(app),
                    MainComponentImpl.this.mainOutputsProvider);
            // FeedRepositoryFactory is not memoized, so each injected factory gets its own stats client.
            infeedPresenterFactoryMembersInjector = InfeedAdapterMembersInjector.create(MainComponentImpl.this.appFactory,
                    new ProgramRepositoryProvider(app), (Provider) FeedRepositoryFactory.create(MainComponentImpl.this.apiServiceProvider,
                    MainComponentImpl.this.gsonProvider), new VideoQualityControllerProvider(app));
        }

        /**
         * Called once this subcomponent has been built for the HomeFragment being injected.
         */
        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragment(fragment);
        }

        @CanIgnoreReturnValue
        private HomeFragment injectHomeFragment(HomeFragment fragment) {
            // The binders, controller and presenter factory get member injectors rather than
            // instances. The fragment applies them to objects it creates itself.
            HomeFragment_MembersInjector.injectPickupBannerBinder(fragment, pickupBannerBinderMembersInjector);
            HomeFragment_MembersInjector.injectPortraitBinder(fragment, portraitCategoryBinderMembersInjector);
            HomeFragment_MembersInjector.injectLandscapeBinder(fragment, landscapeCategoryBinderMembersInjector);
            HomeFragment_MembersInjector.injectAttentionProgramBinder(fragment, allAttentionProgramsBinderMembersInjector);
            HomeFragment_MembersInjector.injectInfeedPlayer(fragment, infeedPlayerControllerMembersInjector);
            HomeFragment_MembersInjector.injectInfeedPlayerComponents(fragment, infeedPresenterFactoryMembersInjector);
            // Home action and store are the memoized instances that the binder injectors also
            // hold.
            HomeFragment_MembersInjector.injectHomeAction(fragment, homePresenterProvider.get());
            HomeFragment_MembersInjector.injectStore(fragment, homeViewModelProvider.get());
            HomeFragment_MembersInjector.injectCast(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
            // Main navigator and events are the component-wide actions and outputs.
            HomeFragment_MembersInjector.injectMainNavigator(fragment, MainComponentImpl.this.mainPresenterProvider2.get());
            HomeFragment_MembersInjector.injectEvents(fragment, MainComponentImpl.this.mainOutputsProvider.get());
            HomeFragment_MembersInjector.injectNavigator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getProgramPlayerPresenter(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

  /**
   * Builder for EventFragment; EventModule is defaulted and the fragment is required.
   */
  private final class EventSubcomponentBuilder
      extends EventFragmentModule.EventFragmentSubcomponent.EventFragmentSubcomponentBuilder {
    private EventModule eventModule;

    private EventFragment eventFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public EventFragmentModule.EventFragmentSubcomponent build() {
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (eventFragment == null) {
        throw new IllegalStateException(EventFragment.class.getCanonicalName() + " must be set");
      }
      return new EventSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(EventFragment arg0) {
      this.eventFragment = Preconditions.checkNotNull(arg0);
    }
  }

    /**
     * Per-fragment graph for EventFragment: one dispatcher shared by controller and source, a view
     * model over both, and five binder injectors.
     */
    private final class EventSubcomponentImpl implements EventFragmentModule.EventFragmentSubcomponent {
        private Provider<EventDispatcher> eventDispatcher;

        private Provider<EventController> eventController;

        private Provider<EventSource> eventSource;

        private Provider<EventViewModel> eventViewModel;

        private MembersInjector<DescriptionBinder> descriptionBinder;

        private MembersInjector<EventRewardBinder> rewardBinder;

        private MembersInjector<EntryConditionBinder> entryConditionBinder;

        private MembersInjector<CautionBinder> cautionBinder;

        private MembersInjector<EventInquiryBinder> inquiryBinder;

        private EventSubcomponentImpl(EventSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(EventSubcomponentBuilder builder) {
            // The dispatcher comes first; controller and source receive this provider when they
            // are created.
            this.eventDispatcher = DoubleCheck.provider(EventDataSourceFactory.create(builder.eventModule, appModule));
            // The controller uses the shared dispatcher and the event repository.
            this.eventController = DoubleCheck.provider(EventManagerFactory.create(builder.eventModule, eventDispatcher, eventRepositoryProvider));
            // The source listens on the same dispatcher.
            this.eventSource = DoubleCheck.provider(EventPresenterFactory.create(builder.eventModule, eventDispatcher));
            // The view model combines controller, source, main actions, main outputs and the cast
            // player forwarder.
            this.eventViewModel = DoubleCheck.provider(EventViewModelFactory.create(eventController, eventSource, mainPresenterProvider2, mainOutputsProvider, analyticsModule));
            // Every binder injector takes only the deep-linker forwarder, binderContext.
            this.descriptionBinder = DescriptionBinder_MembersInjector.create(binderContext);
            this.rewardBinder = EventRewardBinder_MembersInjector.create(binderContext);
            this.entryConditionBinder = EntryConditionBinder_MembersInjector.create(binderContext);
            this.cautionBinder = CautionBinder_MembersInjector.create(binderContext);
            this.inquiryBinder = EventInquiryBinder_MembersInjector.create(binderContext);
        }

        @Override
        public void inject(EventFragment arg0) {
            injectEventFragment(arg0);
        }

        @CanIgnoreReturnValue
        private EventFragment injectEventFragment(EventFragment eventFragment) {
            // Mapping from fields to setters: description binder to injectChannel, reward to
            // injectList, entry condition to injectDetail, caution to injectHeader, inquiry to
            // injectFooter.
            EventFragment_MembersInjector.injectViewModel(eventFragment, eventViewModel.get());
            EventFragment_MembersInjector.injectChannel(eventFragment, descriptionBinder);
            EventFragment_MembersInjector.injectList(eventFragment, rewardBinder);
            EventFragment_MembersInjector.injectDetail(eventFragment, entryConditionBinder);
            EventFragment_MembersInjector.injectHeader(eventFragment, cautionBinder);
            EventFragment_MembersInjector.injectFooter(eventFragment, inquiryBinder);
            return eventFragment;
        }
    }

    /**
     * Builder for EventChannelRankingFragment; EventModule is defaulted and the fragment is
     * required.
     */
    private final class EventChannelRankingSubcomponentBuilder extends EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder {
        private EventModule eventModule;

        private EventChannelRankingFragment eventChannelRankingFragment;

        @Override
        public void seedInstance(EventChannelRankingFragment fragment) {
            this.eventChannelRankingFragment = Preconditions.checkNotNull(fragment);

        }

        /**
         * Defaults the module, then throws IllegalStateException if no fragment was seeded.
         */
        @Override
        public EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent build() {
            if (eventModule == null) {
                this.eventModule = new EventModule();
            }
            if (eventChannelRankingFragment == null) {
                throw new IllegalStateException(EventChannelRankingFragment.class.getCanonicalName() + " must be set");
            }
            return new EventChannelRankingSubcomponentImpl(this);
        }
    }

    /**
     * Per-fragment graph for EventChannelRankingFragment; same dispatcher, controller and source
     * as EventFragment's graph, but a separate set of instances.
     */
    private final class EventChannelRankingSubcomponentImpl implements EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent {
        private Provider<EventDispatcher> eventDispatcher;

        private Provider<EventController> eventController;

        private Provider<EventSource> eventSource;

        private Provider<EventChannelRankingViewModel> eventChannelRankingViewModel;

        private EventChannelRankingSubcomponentImpl(EventChannelRankingSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(EventChannelRankingSubcomponentBuilder builder) {
            // The dispatcher comes first; controller and source receive this provider when they
            // are created.
            this.eventDispatcher = DoubleCheck.provider(EventDataSourceFactory.create(builder.eventModule, appModule));
            this.eventController = DoubleCheck.provider(EventManagerFactory.create(builder.eventModule, eventDispatcher, eventRepositoryProvider));
            this.eventSource = DoubleCheck.provider(EventPresenterFactory.create(builder.eventModule, eventDispatcher));
            // The view model is created by EventUseCaseFactory and, unlike EventFragment's, does
            // not take main outputs.
            this.eventChannelRankingViewModel = DoubleCheck.provider(EventUseCaseFactory.create(eventController, eventSource, mainPresenterProvider2, analyticsModule));
        }

        @Override
        public void inject(EventChannelRankingFragment arg0) {
            injectEventChannelRankingFragment(arg0);
        }

        @CanIgnoreReturnValue
        private EventChannelRankingFragment injectEventChannelRankingFragment(EventChannelRankingFragment instance) {
            // The fragment receives only the memoized view model.
            EventChannelRankingFragment_MembersInjector.injectViewModel(instance, eventChannelRankingViewModel.get());
            return instance;
        }
    }

    /**
     * Builder for DiscoverFragment; DiscoverModule is defaulted and the fragment is required.
     */
    private final class DiscoverSubcomponentBuilder extends DiscoverFragmentModule.DiscoverFragmentSubcomponent.DiscoverFragmentSubcomponentBuilder {
        private DiscoverModule discoverModule;

        private DiscoverFragment discoverFragment;

        @Override
        public void seedInstance(DiscoverFragment fragment) {
            this.discoverFragment = Preconditions.checkNotNull(fragment);

        }

        /**
         * Defaults the module, then throws IllegalStateException if no fragment was seeded.
         */
        @Override
        public DiscoverFragmentModule.DiscoverFragmentSubcomponent build() {
            if (discoverModule == null) {
                this.discoverModule = new DiscoverModule();
            }
            if (discoverFragment == null) {
                throw new IllegalStateException(DiscoverFragment.class.getCanonicalName() + " must be set");
            }
            return new DiscoverSubcomponentImpl(this);
        }
    }

    /**
     * Per-fragment graph for DiscoverFragment: feed subjects shared by controller and presenter,
     * infeed injectors, and an ad holder injector.
     */
    private final class DiscoverSubcomponentImpl implements DiscoverFragmentModule.DiscoverFragmentSubcomponent {
        private FeedRepositoryFactory feedRepositoryFactory;

        private MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>> infeedPlayer;

        private MembersInjector<InfeedPresenterFactory> infeedAdapter;

        private Provider<FeedSubjects> feedSubjects;

        private Provider<FeedController> feedController;

        private MembersInjector<AdDisposableHolder> adDisposableHolder;

        private Provider<FeedPresenter> feedPresenter;

        private DiscoverSubcomponentImpl(DiscoverSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(DiscoverSubcomponentBuilder builder) {
            // The infeed player injector gets the player binding and the component's main outputs.
            this.infeedPlayer = InfeedFragmentMembersInjector.create(infeedSettingsProvider, mainOutputsProvider);
            // Not memoized, and created before infeedAdapter, which receives this field's value at
            // creation.
            this.feedRepositoryFactory = FeedRepositoryFactory.create(apiServiceProvider, feedCacheProvider);
            // The infeed adapter injector takes AppModule, the program repository, the feed
            // repository factory and the video quality controller.
            this.infeedAdapter = InfeedAdapterMembersInjector.create(appModule, analyticsTracker, feedRepositoryFactory, analyticsModule2);
            // One FeedSubjects per fragment; controller and presenter both take this provider.
            this.feedSubjects = DoubleCheck.provider(DiscoverViewModelFactory.create(builder.discoverModule, appModule));
            // The controller is built on the feed subjects and must exist before the ad holder
            // injector that takes it.
            this.feedController = DoubleCheck.provider(DiscoverSettingsFactory.create(builder.discoverModule, feedSubjects));
            // The ad holder injector shares the memoized controller with the fragment's store
            // member.
            this.adDisposableHolder = DiscoverPresenterInjector.create(feedController, infeedSettingsProvider);
            // The presenter takes the feed subjects and the program repository.
            this.feedPresenter = DoubleCheck.provider(DiscoverRepositoryFactory.create(builder.discoverModule, feedSubjects, analyticsTracker));
        }

        @Override
        public void inject(DiscoverFragment arg0) {
            injectDiscoverFragment(arg0);
        }

        @CanIgnoreReturnValue
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
            // Infeed and ad holder injectors come first; action and store are the memoized
            // presenter and controller.
            DiscoverFragmentInjector.injectInfeedPlayer(instance, infeedPlayer);
            DiscoverFragmentInjector.injectInfeedAdapter(instance, infeedAdapter);
            DiscoverFragmentInjector.injectAdDisposables(instance, adDisposableHolder);
            DiscoverFragmentInjector.injectDiscoverAction(instance, feedPresenter.get());
            DiscoverFragmentInjector.injectDiscoverStore(instance, feedController.get());
            // Appeal repository, currency formatter, cast session and player action come from the
            // application component, each null-checked.
            DiscoverFragmentInjector.injectAppealRepository(instance, Preconditions.checkNotNull(appComponent.provideFollowingStore(), "Cannot return null from a non-@Nullable component method"));
            DiscoverFragmentInjector.injectMainNavigator(instance, mainPresenterProvider2.get());
            DiscoverFragmentInjector.injectMainTab(instance, mainOutputsProvider.get());
            DiscoverFragmentInjector.injectCurrencyFormatter(instance, Preconditions.checkNotNull(appComponent.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
            DiscoverFragmentInjector.injectCastSession(instance, Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
            DiscoverFragmentInjector.injectPlayerAction(instance, Preconditions.checkNotNull(appComponent.getProgramPlayerPresenter(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for FollowFragment; FollowModule is defaulted and the fragment is required.
     */
    private final class FollowSubcomponentBuilder extends FollowFragmentModule.FollowFragmentSubcomponent.FollowFragmentSubcomponentBuilder {
        private FollowModule followModule;

        private FollowFragment followFragment;

        @Override
        public void seedInstance(FollowFragment fragment) {
            this.followFragment = Preconditions.checkNotNull(fragment);

        }

        /**
         * Defaults the module, then throws IllegalStateException if no fragment was seeded.
         */
        @Override
        public FollowFragmentModule.FollowFragmentSubcomponent build() {
            if (followModule == null) {
                this.followModule = new FollowModule();
            }
            if (followFragment == null) {
                throw new IllegalStateException(FollowFragment.class.getCanonicalName() + " must be set");
            }
            return new FollowSubcomponentImpl(this);
        }
    }

    /**
     * Per-fragment graph for FollowFragment: one dispatcher shared by presenter and feed actions,
     * plus four view member injectors built on those.
     */
    private final class FollowSubcomponentImpl implements FollowFragmentModule.FollowFragmentSubcomponent {
        private Provider<FollowDispatcher> followDispatcherProvider;

        private Provider<FollowPresenter> followPresenterProvider;

        private Provider<FollowFeedActions> followFeedActionsProvider;

        private MembersInjector<FollowProgramView> followProgramView;

        private MembersInjector<FollowUpcomingView> followUpcomingView;

        private MembersInjector<FollowChannelView> followChannelView;

        private MembersInjector<FollowPurchasedChannelView> followPurchasedChannelView;

        private FollowSubcomponentImpl(FollowSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(FollowSubcomponentBuilder builder) {
            // The dispatcher comes first; presenter and feed actions receive this provider when
            // they are created.
            this.followDispatcherProvider = DoubleCheck.provider(FollowPresenterFactory.create(builder.followModule, appModule));
            // The presenter takes the dispatcher and the following, program and purchase
            // repositories.
            this.followPresenterProvider = DoubleCheck.provider(FollowUseCaseFactory.create(builder.followModule, followDispatcherProvider, followRepositoryProvider, analyticsTracker, followTrackerProvider));
            // Feed actions share the dispatcher with the presenter.
            this.followFeedActionsProvider = DoubleCheck.provider(FollowRouterFactory.create(builder.followModule, followDispatcherProvider));
            // Program and upcoming view injectors take presenter, feed actions, following store
            // and player presenter.
            this.followProgramView = FollowAdapter_MembersInjector.create(followPresenterProvider, followFeedActionsProvider, followStateProvider, itemTrackerProvider);
            this.followUpcomingView = FollowHelper_Factory.create(followPresenterProvider, followFeedActionsProvider, followStateProvider, itemTrackerProvider);
            // The channel view injector takes a follow action and the main actions instead of
            // store and player.
            this.followChannelView = FollowPresenter_MembersInjector.create(followPresenterProvider, followFeedActionsProvider, fetchModule, mainPresenterProvider2);
            // The purchased channel view injector takes only presenter, feed actions and main
            // actions.
            this.followPurchasedChannelView = FollowFilter_Factory.create(followPresenterProvider, followFeedActionsProvider, mainPresenterProvider2);
        }

        @Override
        public void inject(FollowFragment arg0) {
            injectFollowFragment(arg0);
        }

        @CanIgnoreReturnValue
        private FollowFragment injectFollowFragment(FollowFragment instance) {
            // Setter mapping: program view to injectAdapter, upcoming view to injectPresenter,
            // channel view to injectFilter, purchased channel view to injectHelper.
            FollowFragment_MembersInjector.injectAdapter(instance, followProgramView);
            FollowFragment_MembersInjector.injectPresenter(instance, followUpcomingView);
            FollowFragment_MembersInjector.injectFilter(instance, followChannelView);
            FollowFragment_MembersInjector.injectHelper(instance, followPurchasedChannelView);
            // Data source and repository members are the memoized presenter and feed actions that
            // the view injectors also hold.
            FollowFragment_MembersInjector.injectDataSource(instance, followPresenterProvider.get());
            FollowFragment_MembersInjector.injectRepository(instance, followFeedActionsProvider.get());
            FollowFragment_MembersInjector.injectNavigator(instance, mainPresenterProvider2.get());
            FollowFragment_MembersInjector.injectMainPresenter(instance, mainOutputsProvider.get());
            FollowFragment_MembersInjector.injectCastSession(instance, Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for HistoryFragment; HistoryModule is defaulted and the fragment is required.
     */
    private final class HistorySubcomponentBuilder extends HistoryFragmentModule.HistoryFragmentSubcomponent.HistoryFragmentSubcomponentBuilder {
        private HistoryModule historyModule;

        private HistoryFragment historyFragment;

        @Override
        public void seedInstance(HistoryFragment fragment) {
            this.historyFragment = Preconditions.checkNotNull(fragment);

        }

        /**
         * Defaults the module, then throws IllegalStateException if no fragment was seeded.
         */
        @Override
        public HistoryFragmentModule.HistoryFragmentSubcomponent build() {
            if (historyModule == null) {
                this.historyModule = new HistoryModule();
            }

            if (historyFragment == null) {
                throw new IllegalStateException(HistoryFragment.class.getCanonicalName() + " must be set");
            }

            return new HistorySubcomponentImpl(this);
        }
    }

    /**
     * Per-fragment graph for HistoryFragment: a footprints store that both the action and the
     * action creator are built on.
     */
    private final class HistorySubcomponentImpl implements HistoryFragmentModule.HistoryFragmentSubcomponent {
        private Provider<FootPrintsStore> footPrintsStoreProvider;

        private Provider<FootPrintsAction> footPrintsActionProvider;

        private Provider<FootPrintsActionCreator> footPrintsActionCreatorProvider;

        private HistorySubcomponentImpl(HistorySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(HistorySubcomponentBuilder builder) {
            // The store comes first here; the other two providers receive it when they are
            // created.
            this.footPrintsStoreProvider = DoubleCheck.provider(HistoryPresenterFactory.create(builder.historyModule, appModule));
            this.footPrintsActionProvider = DoubleCheck.provider(HistoryRouterFactory.create(builder.historyModule, footPrintsStoreProvider));
            // The action creator also takes the footprint repository.
            this.footPrintsActionCreatorProvider = DoubleCheck.provider(HistoryUseCaseFactory.create(builder.historyModule, footPrintsStoreProvider, footPrintRepositoryProvider));
        }

        @Override
        public void inject(HistoryFragment arg0) {
            injectHistoryFragment(arg0);
        }

        @CanIgnoreReturnValue
        private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
            // Cast and player action are null-checked from the application component; presenter
            // and history action are the memoized pair.
            HistoryFragment_MembersInjector.injectCast(instance, Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
            HistoryFragment_MembersInjector.injectPresenter(instance, footPrintsActionProvider.get());
            HistoryFragment_MembersInjector.injectHistoryAction(instance, footPrintsActionCreatorProvider.get());
            HistoryFragment_MembersInjector.injectPlayerAction(instance, Preconditions.checkNotNull(appComponent.getProgramPlayerPresenter(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

  /**
   * Builder for MessageFragment; MessageModule is defaulted and the fragment is required.
   */
  private final class MessageSubcomponentBuilder extends MessageFragmentSubcomponentBuilder {
    private MessageModule messageModule;

    private MessageFragment messageFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public MessageFragmentSubcomponent build() {
      if (messageModule == null) {
        messageModule = new MessageModule();
      }
      if (messageFragment == null) {
        throw new IllegalStateException(MessageFragment.class.getCanonicalName() + " must be set");
      }
      return new MessageSubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException.
     */
    @Override
    public void seedInstance(MessageFragment fragment) {
      messageFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Per-fragment graph for MessageFragment. Besides its own dispatcher, interactor and use case,
   * it carries a builder provider for MessageListFragment children, which read this subcomponent's
   * providers.
   */
  private final class MessageSubcomponentImpl implements MessageFragmentSubcomponent {
    private Provider<MessageListFragmentSubcomponent.Builder> messageListFragmentInjector;

    private Provider<MessageDispatcher> messageDispatcherProvider;

    private Provider<MessageInteractor> messageInteractorProvider;

    private Provider<MessageUseCase> messageUseCaseProvider;

    private MessageSubcomponentImpl(MessageSubcomponentBuilder builder) {
      initialize(builder);
    }

    // Child fragment injector factories: the main component's fragments plus MessageListFragment.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>> getFragmentInjectorFactories() {
      // Repeats each entry of supportFragmentInjectorMap and adds MessageListFragment, so the
      // child dispatcher handles both main-screen fragments and message lists. A duplicate key
      // would make build() throw IllegalArgumentException.
      return (Map) ImmutableMap.builder().put(CategoryFragment.class, channelBuilderProvider)
          .put(ChannelFragment.class, channelFragmentInjector)
          .put(ChannelContactFragment.class, channelContactFragmentInjector)
          .put(ChannelContentFragment.class, channelContentFragmentInjector)
          .put(ChannelProgramListFragment.class, channelProgramListFragmentInjector)
          .put(ChannelUpcomingListFragment.class, channelUpcomingListFragmentInjector)
          .put(CurrencyManagementFragment.class, currencyManagementFragmentInjector)
          .put(AlertDialogFragment.class, accountBuilderProvider)
          .put(CheerBottomSheetDialogFragment.class, cheerBottomSheetFragmentInjector)
          .put(FeatureChooserBottomSheetDialogFragment.class, featureChooserBottomSheetFragmentInjector)
          .put(CurrencyPurchaseBottomSheetDialogFragment.class, currencyPurchaseBottomSheetFragmentInjector)
          .put(CommentWithTweetDialogFragment.class, commentWithTweetDialogFragmentInjector)
          .put(ImageDialogFragment.class, imageDialogFragmentInjector)
          .put(PrivacyPolicyDialogFragment.class, privacyPolicyDialogFragmentInjector)
          .put(ReviewDialogFragment.class, reviewDialogFragmentInjector)
          .put(SingleChoiceDialogFragment.class, commentSubcomponentBuilderProvider)
          .put(ProjectAppealFollowDialogFragment.class, projectAppealFollowDialogFragmentInjector)
          .put(FeaturePlayerSettingDialogFragment.class, featurePlayerSettingDialogFragmentInjector)
          .put(HomeFragment.class, homeFragmentInjector)
          .put(EventFragment.class, eventFragmentInjector)
          .put(EventChannelRankingFragment.class, currencySubcomponentBuilderProvider)
          .put(DiscoverFragment.class, discoverFragmentInjector)
          .put(FollowFragment.class, followFragmentInjector)
          .put(HistoryFragment.class, historyFragmentInjector)
          .put(MessageFragment.class, messageFragmentBuilder)
          .put(MessageDetailFragment.class, messageDetailFragmentInjector)
          .put(MyPageFragment.class, myPageFragmentInjector)
          .put(ProgramGuideFragment.class, programGuideFragmentInjector)
          .put(ProjectFragment.class, projectFragmentInjector)
          .put(ProjectHistoryFragment.class, projectHistoryFragmentInjector)
          .put(ProjectCheerHistoryFragment.class, projectCheerHistoryFragmentInjector)
          .put(RankingFragment.class, rankingFragmentInjector)
          .put(RankingDetailFragment.class, rankingDetailFragmentInjector)
          .put(SearchFragment.class, searchFragmentInjector)
          .put(SearchTagFragment.class, searchTagFragmentInjector)
          .put(SearchChannelListFragment.class, searchChannelListFragmentInjector)
          .put(SearchProgramListFragment.class, searchProgramListFragmentInjector)
          .put(SearchUpcomingListFragment.class, searchUpcomingListFragmentInjector)
          .put(SearchProjectListFragment.class, searchProjectListFragmentInjector)
          .put(SubscriptionDialogFragment.class, subscriptionDialogFragmentInjector)
          .put(SubscriptionManagementFragment.class, subscriptionManagementFragmentInjector)
          .put(MessageListFragment.class, messageListFragmentInjector).build();
    }

    /**
     * Builds a new dispatcher over the child map on each call.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> getDispatchingFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getFragmentInjectorFactories());
    }

    /**
     * The list builder provider is assigned first; the message objects follow, dispatcher before
     * the two that take it.
     */
    private void initialize(MessageSubcomponentBuilder builder) {
      // Returns a new list builder on each get(), not memoized, so each MessageListFragment gets
      // its own list subcomponent.
      messageListFragmentInjector = new Provider<MessageListFragmentSubcomponent.Builder>() {
        @Override
        public MessageListFragmentSubcomponent.Builder get() {
          return new MessageListFragmentSubcomponentBuilderImpl();
        }
      };
      // One MessageDispatcher per MessageFragment.
      messageDispatcherProvider = DoubleCheck.provider(
          MessageModuleDispatcherFactory.create(builder.messageModule, appFactory));
      // The interactor takes AppModule, the shared dispatcher and the message repository.
      messageInteractorProvider = DoubleCheck.provider(MessageModuleInteractorFactory.create(builder.messageModule,
          appFactory, messageDispatcherProvider, messageRepositoryProvider));
      // The use case shares the dispatcher with the interactor.
      messageUseCaseProvider = DoubleCheck.provider(
          MessageModuleUseCaseFactory.create(builder.messageModule, messageDispatcherProvider));
    }

    @Override
    public void inject(MessageFragment fragment) {
      injectMessageFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MessageFragment injectMessageFragment(MessageFragment fragment) {
      // A new child dispatcher is created on each injection of a MessageFragment.
      MessageFragmentMembersInjector.setChildFragmentInjector(fragment, getDispatchingFragmentInjector());
      MessageFragmentMembersInjector.setGoogleCastHelper(fragment,
          Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      MessageFragmentMembersInjector.setMainRouter(fragment, mainPresenterProvider2.get());
      // Presenter and list presenter are the memoized interactor and use case that list children
      // also receive.
      MessageFragmentMembersInjector.setMessagePresenter(fragment, messageInteractorProvider.get());
      MessageFragmentMembersInjector.setMessageListPresenter(fragment, messageUseCaseProvider.get());
      return fragment;
    }

    /**
     * Holds no state of its own and reads the enclosing subcomponent's providers, so it must stay
     * an inner class of MessageSubcomponentImpl.
     */
    private final class MessageListFragmentSubcomponentImpl implements MessageListFragmentSubcomponent {
      /**
       * Takes the builder only to be created; the seeded fragment is checked by the builder, not
       * read here.
       */
      private MessageListFragmentSubcomponentImpl(MessageListFragmentSubcomponentBuilderImpl builder) {}

      @Override
      public void inject(MessageListFragment fragment) {
        injectMessageListFragment(fragment);
      }

      @CanIgnoreReturnValue
      private MessageListFragment injectMessageListFragment(MessageListFragment fragment) {
        MessageListFragmentMembersInjector.setGoogleCastHelper(fragment,
            Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
        // These come from the enclosing MessageSubcomponentImpl, so a list fragment and
        // its parent message fragment get the same interactor and use case objects.
        MessageListFragmentMembersInjector.setMessagePresenter(fragment, messageInteractorProvider.get());
        MessageListFragmentMembersInjector.setMessageListPresenter(fragment, messageUseCaseProvider.get());
        return fragment;
      }
    }

    /**
     * Builder for MessageListFragment children; only the fragment is required.
     */
    private final class MessageListFragmentSubcomponentBuilderImpl extends MessageListFragmentSubcomponent.Builder {
      private MessageListFragment messageListFragment;

      /**
       * Throws IllegalStateException when no list fragment was seeded.
       */
      @Override
      public MessageListFragmentSubcomponent build() {
        if (messageListFragment == null) {
          throw new IllegalStateException(MessageListFragment.class.getCanonicalName() + " must be set");
        }
        return new MessageListFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MessageListFragment fragment) {
        messageListFragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  /**
   * Builder for MessageDetailFragment; MessageModule is defaulted and the fragment is required.
   */
  private final class MessageDetailSubcomponentBuilder extends MessageDetailFragmentSubcomponentBuilder {
    private MessageModule messageModule;

    private MessageDetailFragment messageDetailFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public MessageDetailFragmentSubcomponent build() {
      if (messageModule == null) {
        messageModule = new MessageModule();
      }
      if (messageDetailFragment == null) {
        throw new IllegalStateException(MessageDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new MessageDetailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageDetailFragment fragment) {
      messageDetailFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builds its own message dispatcher, interactor and use case; in this code they are separate
   * from any MessageFragment's.
   */
  private final class MessageDetailSubcomponentImpl implements MessageDetailFragmentSubcomponent {
    private Provider<MessageDispatcher> messageDispatcherProvider;

    private Provider<MessageInteractor> messageInteractorProvider;

    private Provider<MessageUseCase> messageUseCaseProvider;

    private MessageDetailSubcomponentImpl(MessageDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Dispatcher first, then the interactor and use case that receive it, the same order as
     * MessageSubcomponentImpl.
     */
    private void initialize(MessageDetailSubcomponentBuilder builder) {
      messageDispatcherProvider = DoubleCheck.provider(
          MessageModuleDispatcherFactory.create(builder.messageModule, appFactory));
      messageInteractorProvider = DoubleCheck.provider(MessageModuleInteractorFactory.create(builder.messageModule,
          appFactory, messageDispatcherProvider, messageRepositoryProvider));
      messageUseCaseProvider = DoubleCheck.provider(
          MessageModuleUseCaseFactory.create(builder.messageModule, messageDispatcherProvider));
    }

    @Override
    public void inject(MessageDetailFragment fragment) {
      injectMessageDetailFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MessageDetailFragment injectMessageDetailFragment(MessageDetailFragment fragment) {
      // The deep-link action and cast helper come from the application component; the router is
      // the component-wide MainActionsImpl.
      MessageDetailFragmentMembersInjector.setDeeplinkAction(fragment,
          Preconditions.checkNotNull(appComponent.getAppDeepLinkerImpl(), "Cannot return null from a non-@Nullable component method"));
      MessageDetailFragmentMembersInjector.setGoogleCastHelper(fragment,
          Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      MessageDetailFragmentMembersInjector.setMainRouter(fragment, mainPresenterProvider2.get());
      MessageDetailFragmentMembersInjector.setMessagePresenter(fragment, messageInteractorProvider.get());
      MessageDetailFragmentMembersInjector.setMessageListPresenter(fragment, messageUseCaseProvider.get());
      return fragment;
    }
  }

  /**
   * Builder for MyPageFragment; there is no module, only the fragment is required.
   */
  private final class MyPageSubcomponentBuilder
        extends MyPageFragmentModule.MyPageFragmentSubcomponent
        .MyPageFragmentSubcomponentBuilder {

    private MyPageFragment myPageFragment;

    /**
     * Throws IllegalStateException when no fragment was seeded.
     */
    @Override
    public MyPageFragmentModule
          .MyPageFragmentSubcomponent build() {
          if (myPageFragment == null) {
            throw new IllegalStateException(
                        MyPageFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new MyPageSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyPageFragment myPageFragment) {
          this.myPageFragment = Preconditions.checkNotNull(myPageFragment);
    }
  }

  /**
   * Injects one MyPageFragment. Every member comes from this component or the app component, so the
   * subcomponent keeps no state of its own.
   */
  private final class MyPageSubcomponentImpl implements MyPageFragmentModule.MyPageFragmentSubcomponent {
    private MyPageSubcomponentImpl(MyPageSubcomponentBuilder builder) {
    }

    /**
     * The router is the memoized main actions; the other seven members come through
     * MainComponentImpl's forwarding methods.
     */
    @Override
    public void inject(MyPageFragment instance) {
      MyPageFragmentMembersInjector.setMainRouter(instance, mainPresenterProvider2.get());
      MyPageFragmentMembersInjector.setGoogleCastHelper(instance, getCastPlayer());
      MyPageFragmentMembersInjector.setUserProfile(instance, provideSnsFollowActions());
      MyPageFragmentMembersInjector.setMyPageState(instance, provideSnsStatusSource());
      MyPageFragmentMembersInjector.setErrorDialogController(instance, getDialogLauncherImpl());
      MyPageFragmentMembersInjector.setDialogFactory(instance, getReviewDialogHandler());
      MyPageFragmentMembersInjector.setMaintenanceNavigator(instance, getAccountPresenter());
      MyPageFragmentMembersInjector.setFeatureFlags(instance, provideAccountStreams());
    }
  }

  /**
   * Builder for ProgramGuideFragment; ProgramGuideModule is defaulted and the fragment is
   * required.
   */
  private final class ProgramGuideSubcomponentBuilder extends ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.ProgramGuideFragmentSubcomponentBuilder {
    private ProgramGuideModule programGuideModule;

    private ProgramGuideFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProgramGuideFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent build() {
      if (this.programGuideModule == null) {
        this.programGuideModule = new ProgramGuideModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProgramGuideFragment.class.getCanonicalName() + " must be set");
      }
      return new ProgramGuideSubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for ProgramGuideFragment: one dispatcher shared by action and store, and a
   * view injector over both.
   */
  private final class ProgramGuideSubcomponentImpl implements ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent {
    private Provider<ProgramGuideDispatcher> programGuideDataSource;

    private Provider<ProgramGuideAction> programGuidePresenter;

    private Provider<ProgramGuideStore> programGuideViewModel;

    private MembersInjector<ProgramGuideView> programGuideController;

    private ProgramGuideSubcomponentImpl(ProgramGuideSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProgramGuideSubcomponentBuilder builder) {
      // The dispatcher comes first; action and store receive this provider when they are created.
      this.programGuideDataSource = DoubleCheck.provider(ProgramGuideDispatcherFactory.create(builder.programGuideModule, MainComponentImpl.this.appModule));
      // The action takes the dispatcher and the search repository.
      this.programGuidePresenter = DoubleCheck.provider(ProgramGuideActionFactory.create(builder.programGuideModule, this.programGuideDataSource, MainComponentImpl.this.programGuideActionDependency));
      // The store shares the dispatcher with the action.
      this.programGuideViewModel = DoubleCheck.provider(ProgramGuideStoreFactory.create(builder.programGuideModule, this.programGuideDataSource));
      // The view injector takes the memoized action and store and a player presenter.
      this.programGuideController = ProgramGuidePresenterMembersInjector.create(this.programGuidePresenter, this.programGuideViewModel, MainComponentImpl.this.viewBinderDependency);
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProgramGuideFragment arg0) {
      injectProgramGuideFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProgramGuideFragment injectProgramGuideFragment(ProgramGuideFragment instance) {
      // The cache member receives the view injector; category loader, category store and cast
      // session come from the application component.
      ProgramGuideFragmentMembersInjector.setCache(instance, this.programGuideController);
      ProgramGuideFragmentMembersInjector.setCategoryLoader(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method"));
      ProgramGuideFragmentMembersInjector.setCategoryStore(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method"));
      ProgramGuideFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for ProjectFragment; ProjectModule is defaulted and the fragment is required.
   */
  private final class ProjectSubcomponentBuilder extends ProjectFragmentModule.ProjectFragmentSubcomponent.ProjectFragmentSubcomponentBuilder {
    private ProjectModule projectModule;

    private ProjectFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public ProjectFragmentModule.ProjectFragmentSubcomponent build() {
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectSubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for ProjectFragment: a ProjectStore feeding actions and a detail view
   * model, four binder injectors, and a ProjectViewModel built on top.
   */
  private final class ProjectSubcomponentImpl implements ProjectFragmentModule.ProjectFragmentSubcomponent {
    private MembersInjector<PostScriptBinder> headerBinder;

    private MembersInjector<ProjectInquiryBinder> listBinder;

    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private MembersInjector<ProjectBinder> cheerBinder;

    private MembersInjector<ProjectTitlePortraitBinder> detailBinder;

    private Provider<ProjectViewModel> projectCoordinator;

    private ProjectSubcomponentImpl(ProjectSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectSubcomponentBuilder builder) {
      // Header and list binder injectors need only the deep-linker forwarder, so they can come
      // first.
      this.headerBinder = PostScriptBinderMembersInjector.create(MainComponentImpl.this.binderContext);
      this.listBinder = ProjectInquiryBinderMembersInjector.create(MainComponentImpl.this.binderContext);
      // One ProjectStore per fragment; actions and detail view model receive this provider.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      // Actions take the store and the project repository, model update dispatcher and channel
      // repository forwarders.
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      // The detail view model is built on the same store.
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
      // The ProjectBinder injector takes deep linker, player presenter and the memoized actions
      // and detail view model, so it must follow them.
      this.cheerBinder = ProjectMembersInjector.create(MainComponentImpl.this.binderContext, MainComponentImpl.this.viewBinderDependency, this.projectDataSource, this.projectViewModel);
      // The title binder injector takes only the detail view model.
      this.detailBinder = ProjectTitlePortraitBinderMembersInjector.create(this.projectViewModel);
      // Last, because it takes the memoized actions and detail view model, plus cheer error
      // mapper, dialog launcher, cast player, main actions, main outputs and follow action.
      this.projectCoordinator = DoubleCheck.provider(jp.co.cyberagent.valencia.ui.project.ProjectPresenterFactory.create(MainComponentImpl.this.contextModule, MainComponentImpl.this.projectPresenterDependency, MainComponentImpl.this.analyticsModule, MainComponentImpl.this.mainActionsProvider, MainComponentImpl.this.mainOutputsProvider, this.projectDataSource, this.projectViewModel, MainComponentImpl.this.fetchModule));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectFragment arg0) {
      injectProjectFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectFragment injectProjectFragment(ProjectFragment instance) {
      // Setter mapping by type: PostScriptBinder to injectPresenterMembers, ProjectInquiryBinder
      // to injectBinderMembers, ProjectBinder to injectListBinderMembers,
      // ProjectTitlePortraitBinder to injectHeaderBinderMembers.
      ProjectFragmentMembersInjector.injectPresenterMembers(instance, this.headerBinder);
      ProjectFragmentMembersInjector.injectBinderMembers(instance, this.listBinder);
      ProjectFragmentMembersInjector.injectListBinderMembers(instance, this.cheerBinder);
      ProjectFragmentMembersInjector.injectHeaderBinderMembers(instance, this.detailBinder);
      ProjectFragmentMembersInjector.setPresenter(instance, this.projectCoordinator.get());
      return instance;
    }
  }

  /**
   * Builder for ProjectHistoryFragment; ProjectModule is defaulted and the fragment is required.
   */
  private final class ProjectHistorySubcomponentBuilder extends ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.ProjectHistoryFragmentSubcomponentBuilder {
    private ProjectModule projectModule;

    private ProjectHistoryFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectHistoryFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent build() {
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectHistorySubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for ProjectHistoryFragment with its own store, actions and detail view
   * model, wired as in ProjectSubcomponentImpl.
   */
  private final class ProjectHistorySubcomponentImpl implements ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent {
    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private ProjectHistorySubcomponentImpl(ProjectHistorySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectHistorySubcomponentBuilder builder) {
      // The store comes first; the other two providers receive it when they are created.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectHistoryFragment arg0) {
      injectProjectHistoryFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectHistoryFragment injectProjectHistoryFragment(ProjectHistoryFragment instance) {
      ProjectHistoryFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      ProjectHistoryFragmentMembersInjector.setPresenter(instance, this.projectDataSource.get());
      ProjectHistoryFragmentMembersInjector.setAdapter(instance, this.projectViewModel.get());
      // The cast matches the provider's declared MainActionsImpl type, so it cannot fail.
      ProjectHistoryFragmentMembersInjector.setMain(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ProjectCheerHistoryFragment; ProjectModule is defaulted and the fragment is
   * required.
   */
  private final class ProjectCheerHistorySubcomponentBuilder extends ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.ProjectCheerHistoryFragmentSubcomponentBuilder {
    private ProjectModule projectModule;

    private ProjectCheerHistoryFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectCheerHistoryFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent build() {
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectCheerHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectCheerHistorySubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for ProjectCheerHistoryFragment with its own store, actions and detail view
   * model.
   */
  private final class ProjectCheerHistorySubcomponentImpl implements ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent {
    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private ProjectCheerHistorySubcomponentImpl(ProjectCheerHistorySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectCheerHistorySubcomponentBuilder builder) {
      // The store comes first; the other two providers receive it when they are created.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectCheerHistoryFragment arg0) {
      injectProjectCheerHistoryFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectCheerHistoryFragment injectProjectCheerHistoryFragment(ProjectCheerHistoryFragment instance) {
      ProjectCheerHistoryFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      ProjectCheerHistoryFragmentMembersInjector.setPresenter(instance, this.projectDataSource.get());
      ProjectCheerHistoryFragmentMembersInjector.setAdapter(instance, this.projectViewModel.get());
      // The cast matches the provider's declared MainActionsImpl type, so it cannot fail.
      ProjectCheerHistoryFragmentMembersInjector.setMain(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RankingFragment; RankingModule is defaulted and the fragment is required.
   */
  private final class RankingSubcomponentBuilder extends RankingFragmentModule.RankingFragmentSubcomponent.RankingFragmentSubcomponentBuilder {
    private RankingModule rankingModule;

    private RankingFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(RankingFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public RankingFragmentModule.RankingFragmentSubcomponent build() {
      if (this.rankingModule == null) {
        this.rankingModule = new RankingModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(RankingFragment.class.getCanonicalName() + " must be set");
      }
      return new RankingSubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for RankingFragment: a RankingState that presenter and store are built on.
   * Fields are declared in a different order than they are assigned.
   */
  private final class RankingSubcomponentImpl implements RankingFragmentModule.RankingFragmentSubcomponent {
    private Provider<RankingPresenter> rankingPresenter;

    private Provider<RankingStore> rankingViewModel;

    private Provider<RankingState> rankingListPresenter;

    private RankingSubcomponentImpl(RankingSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(RankingSubcomponentBuilder builder) {
      // The state is assigned first although declared last; presenter and store receive this
      // provider when they are created.
      this.rankingListPresenter = DoubleCheck.provider(RankingInteractorFactory.create(builder.rankingModule, MainComponentImpl.this.appModule));
      // The presenter takes the state and the program repository.
      this.rankingPresenter = DoubleCheck.provider(RankingPresenterFactory.create(builder.rankingModule, this.rankingListPresenter, MainComponentImpl.this.rankingActionDependency));
      // The store shares the state with the presenter.
      this.rankingViewModel = DoubleCheck.provider(RankingViewModelFactory.create(builder.rankingModule, this.rankingListPresenter));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(RankingFragment arg0) {
      injectRankingFragment(arg0);
    }

    @CanIgnoreReturnValue
    private RankingFragment injectRankingFragment(RankingFragment instance) {
      RankingFragmentMembersInjector.injectRankingItem(instance, this.rankingPresenter.get());
      RankingFragmentMembersInjector.injectRankingRepository(instance, this.rankingViewModel.get());
      // Main action and main item are the component-wide instances; the casts match the providers'
      // declared types.
      RankingFragmentMembersInjector.injectMainAction(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      RankingFragmentMembersInjector.injectMainItem(instance, (MainOutputsImpl) MainComponentImpl.this.mainOutputsProvider.get());
      // The analytics member receives the CategoryLoader and the event member the CategoryStore,
      // both from the application component.
      RankingFragmentMembersInjector.injectAnalytics(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method"));
      RankingFragmentMembersInjector.injectGoogleCast(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      RankingFragmentMembersInjector.injectEvent(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for RankingDetailFragment; RankingModule is defaulted and the fragment is required.
   */
  private final class RankingDetailSubcomponentBuilder extends RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.RankingDetailFragmentSubcomponentBuilder {
    private RankingModule rankingModule;

    private RankingDetailFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(RankingDetailFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override // dagger.android.AndroidInjector.Builder
    public RankingDetailFragmentModule.RankingDetailFragmentSubcomponent build() {
      if (this.rankingModule == null) {
        this.rankingModule = new RankingModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(RankingDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new RankingDetailSubcomponentImpl(this);
    }
  }

  /**
   * Per-fragment graph for RankingDetailFragment: one state, store and presenter, and three
   * ranking view injectors that share them.
   */
  private final class RankingDetailSubcomponentImpl
      implements RankingDetailFragmentModule.RankingDetailFragmentSubcomponent {
    private Provider<RankingState> rankingStateProvider;

    private Provider<RankingStore> rankingStoreProvider;

    private Provider<RankingPresenter> rankingPresenterProvider;

    private MembersInjector<DailyRankingView> dailyRankingViewMembersInjector;

    private MembersInjector<RankingView> rankingViewMembersInjector;

    private MembersInjector<MonthlyRankingView> monthlyRankingViewMembersInjector;

    private RankingDetailSubcomponentImpl(RankingDetailSubcomponentBuilder rankingDetailSubcomponentBuilder) {
      initialize(rankingDetailSubcomponentBuilder);
    }

    private void initialize(RankingDetailSubcomponentBuilder rankingDetailSubcomponentBuilder) {
      // The state comes first; store and presenter receive this provider when they are created.
      this.rankingStateProvider = DoubleCheck.provider(
              RankingInteractorFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      MainComponentImpl.this.appModule));
      // The store is built on the shared state.
      this.rankingStoreProvider = DoubleCheck.provider(
              RankingViewModelFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      rankingStateProvider));
      // The presenter takes the shared state and the program repository.
      this.rankingPresenterProvider = DoubleCheck.provider(
              RankingPresenterFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      rankingStateProvider,
                      MainComponentImpl.this.analyticsTracker));
      // Daily, general and monthly view injectors take the same store, presenter and player
      // presenter from three injector classes.
      this.dailyRankingViewMembersInjector = RankingPresenterMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
      this.rankingViewMembersInjector = DetailMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
      this.monthlyRankingViewMembersInjector = DetailItemMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
    }

    @Override
    public void inject(RankingDetailFragment rankingDetailFragment) {
      injectRankingDetailFragment(rankingDetailFragment);
    }

    @CanIgnoreReturnValue
    private RankingDetailFragment injectRankingDetailFragment(
        RankingDetailFragment instance) {
      // Setter mapping: daily view to injectPresenter, RankingView to injectDetailPresenter,
      // monthly view to injectItemPresenter.
      RankingDetailFragmentMembersInjector.injectPresenter(instance, dailyRankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectDetailPresenter(instance, rankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectItemPresenter(instance, monthlyRankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectRankingItem(instance, rankingPresenterProvider.get());
      RankingDetailFragmentMembersInjector.injectRankingRepository(instance, rankingStoreProvider.get());
      // Unlike RankingFragment, the analytics member here receives the CategoryStore.
      RankingDetailFragmentMembersInjector.injectAnalytics(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getCategoryStore(),
              "Cannot return null from a non-@Nullable component method"));
      // The API member receives listPresenter() from the application component.
      RankingDetailFragmentMembersInjector.injectApi(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      RankingDetailFragmentMembersInjector.injectCast(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getCastPlayer(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for SearchFragment; the search factory's SearchModule is defaulted and the fragment is
   * required.
   */
  private final class SearchSubcomponentBuilder
        extends SearchFragmentModule.SearchFragmentSubcomponent
        .SearchFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchFragment searchFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchFragmentModule.SearchFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchFragment == null) {
            throw new IllegalStateException(
                        SearchFragment.class.getCanonicalName()
                        + " must be set");
          }
          return new SearchSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment searchFragment) {
          this.searchFragment = Preconditions.checkNotNull(searchFragment);
    }
  }

  /**
   * Per-fragment graph for SearchFragment: one dispatcher shared by presenter and action, and a
   * detail view injector over both.
   */
  private final class SearchSubcomponentImpl
      implements SearchFragmentModule.SearchFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private MembersInjector<SearchDetailView> searchDetailViewMembersInjector;

    private SearchSubcomponentImpl(SearchSubcomponentBuilder searchSubcomponentBuilder) {
      initialize(searchSubcomponentBuilder);
    }

    private void initialize(SearchSubcomponentBuilder searchSubcomponentBuilder) {
      // The dispatcher comes first; presenter and action receive this provider when they are
      // created.
      this.searchDispatcherProvider = DoubleCheck.provider(
              SearchRepositoryFactory
                  .create(searchSubcomponentBuilder.searchModule, MainComponentImpl.this.appModule));
      // The presenter takes the dispatcher and the search repository.
      this.searchPresenterProvider = DoubleCheck.provider(
              SearchInteractorFactory
                  .create(
                      searchSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      // The action takes the dispatcher and the Application.
      this.searchActionProvider = DoubleCheck.provider(
              SearchDatabaseFactory
                  .create(
                      searchSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
      // The detail view injector takes a follow action, main actions, player presenter and the
      // memoized presenter and action.
      this.searchDetailViewMembersInjector = SearchDetailViewMembersInjector
          .create(
              MainComponentImpl.this.fetchModule,
              MainComponentImpl.this.mainPresenterProvider2,
              MainComponentImpl.this.layoutModule,
              searchPresenterProvider,
              searchActionProvider);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    @CanIgnoreReturnValue
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      // Presenter and callback are the memoized instances the detail view injector also holds; the
      // tracker member is the PlayerBinding.
      SearchFragmentMembersInjector.injectSearchDetailView(instance, searchDetailViewMembersInjector);
      SearchFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      SearchFragmentMembersInjector.injectSearchTracker(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getPlayerBinding(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for SearchTagFragment; SearchModule is defaulted and the fragment is required.
   */
  private final class SearchTagSubcomponentBuilder
        extends SearchTagFragmentModule.SearchTagFragmentSubcomponent
        .SearchTagFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchTagFragment searchTagFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchTagFragmentModule.SearchTagFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchTagFragment == null) {
            throw new IllegalStateException(
                        SearchTagFragment.class.getCanonicalName()
                        + " must be set");
          }
          return new SearchTagSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchTagFragment searchTagFragment) {
          this.searchTagFragment = Preconditions.checkNotNull(searchTagFragment);
    }
  }

  /**
   * Per-fragment graph for SearchTagFragment, wired like SearchSubcomponentImpl's with its own
   * dispatcher.
   */
  private final class SearchTagSubcomponentImpl
      implements SearchTagFragmentModule.SearchTagFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private MembersInjector<SearchDetailView> searchDetailViewMembersInjector;

    private SearchTagSubcomponentImpl(SearchTagSubcomponentBuilder searchTagSubcomponentBuilder) {
      initialize(searchTagSubcomponentBuilder);
    }

    private void initialize(SearchTagSubcomponentBuilder searchTagSubcomponentBuilder) {
      // The dispatcher comes first; presenter and action receive this provider when they are
      // created.
      this.searchDispatcherProvider = DoubleCheck.provider(
              SearchRepositoryFactory
                  .create(searchTagSubcomponentBuilder.searchModule, MainComponentImpl.this.appModule));
      this.searchPresenterProvider = DoubleCheck.provider(
              SearchInteractorFactory
                  .create(
                      searchTagSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = DoubleCheck.provider(
              SearchDatabaseFactory
                  .create(
                      searchTagSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
      // Same detail view injector inputs as SearchFragment's, over this subcomponent's presenter
      // and action.
      this.searchDetailViewMembersInjector = SearchDetailViewMembersInjector
          .create(
              MainComponentImpl.this.fetchModule,
              MainComponentImpl.this.mainPresenterProvider2,
              MainComponentImpl.this.layoutModule,
              searchPresenterProvider,
              searchActionProvider);
    }

    @Override
    public void inject(SearchTagFragment searchTagFragment) {
      injectSearchTagFragment(searchTagFragment);
    }

    @CanIgnoreReturnValue
    private SearchTagFragment injectSearchTagFragment(SearchTagFragment instance) {
      // No presenter member is set directly here; the presenter reaches views only through the
      // detail view injector.
      SearchTagFragmentMembersInjector
          .injectSearchDetailView(instance, searchDetailViewMembersInjector);
      SearchTagFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      SearchTagFragmentMembersInjector.injectCastSessionManager(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getCastPlayer(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for SearchChannelListFragment; SearchModule is defaulted and the fragment is required.
   */
  private final class SearchChannelListSubcomponentBuilder
        extends SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent
        .SearchChannelListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchChannelListFragment searchChannelListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchChannelListFragmentModule
          .SearchChannelListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchChannelListFragment == null) {
            throw new IllegalStateException(
                        SearchChannelListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchChannelListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchChannelListFragment searchChannelListFragment) {
          this.searchChannelListFragment = Preconditions.checkNotNull(searchChannelListFragment);
    }
  }

  /**
   * Per-fragment graph for SearchChannelListFragment: dispatcher, presenter and action, with no
   * view injector.
   */
  private final class SearchChannelListSubcomponentImpl
      implements SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchChannelListSubcomponentImpl(SearchChannelListSubcomponentBuilder searchChannelListSubcomponentBuilder) {
      initialize(searchChannelListSubcomponentBuilder);
    }

    private void initialize(
        final SearchChannelListSubcomponentBuilder searchChannelListSubcomponentBuilder) {
      // The dispatcher comes first; presenter and action receive this provider when they are
      // created.
      this.searchDispatcherProvider = DoubleCheck.provider(
              SearchRepositoryFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = DoubleCheck.provider(
              SearchInteractorFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = DoubleCheck.provider(
              SearchDatabaseFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchChannelListFragment searchChannelListFragment) {
      injectSearchChannelListFragment(searchChannelListFragment);
    }

    @CanIgnoreReturnValue
    private SearchChannelListFragment injectSearchChannelListFragment(
        SearchChannelListFragment instance) {
      // The shared channel-list injector receives channelListState() and the main actions before
      // the search-specific members.
      ChannelListFragmentMembersInjector.injectListState(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.channelListState(),
              "Cannot return null from a non-@Nullable component method"));
      ChannelListFragmentMembersInjector.injectMainPresenter(instance, MainComponentImpl.this.mainPresenterProvider2.get());
      SearchChannelListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchChannelListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SearchProgramListFragment; SearchModule is defaulted and the fragment is required.
   */
  private final class SearchProgramListSubcomponentBuilder
        extends SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent
        .SearchProgramListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchProgramListFragment searchProgramListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchProgramListFragmentModule
          .SearchProgramListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchProgramListFragment == null) {
            throw new IllegalStateException(
                        SearchProgramListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchProgramListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchProgramListFragment searchProgramListFragment) {
          this.searchProgramListFragment = Preconditions.checkNotNull(searchProgramListFragment);
    }
  }

  /**
   * Per-fragment graph for SearchProgramListFragment: dispatcher, presenter and action.
   */
  private final class SearchProgramListSubcomponentImpl
      implements SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchProgramListSubcomponentImpl(SearchProgramListSubcomponentBuilder searchProgramListSubcomponentBuilder) {
      initialize(searchProgramListSubcomponentBuilder);
    }

    private void initialize(SearchProgramListSubcomponentBuilder searchProgramListSubcomponentBuilder) {
      // The dispatcher comes first; presenter and action receive this provider when they are
      // created.
      this.searchDispatcherProvider = DoubleCheck.provider(
              SearchRepositoryFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = DoubleCheck.provider(
              SearchInteractorFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = DoubleCheck.provider(
              SearchDatabaseFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchProgramListFragment searchProgramListFragment) {
      injectSearchProgramListFragment(searchProgramListFragment);
    }

    @CanIgnoreReturnValue
    private SearchProgramListFragment injectSearchProgramListFragment(
        SearchProgramListFragment instance) {
      // The shared program-list injector receives listPresenter() here.
      ProgramListFragmentMembersInjector.injectPresenter(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      SearchProgramListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchProgramListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SearchUpcomingListFragment; SearchModule is defaulted and the fragment is
   * required.
   */
  private final class SearchUpcomingListSubcomponentBuilder
        extends SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent
        .SearchUpcomingListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchUpcomingListFragment searchUpcomingListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchUpcomingListFragmentModule
          .SearchUpcomingListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchUpcomingListFragment == null) {
            throw new IllegalStateException(
                        SearchUpcomingListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchUpcomingListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchUpcomingListFragment searchUpcomingListFragment) {
          this.searchUpcomingListFragment = Preconditions.checkNotNull(searchUpcomingListFragment);
    }
  }

  /**
   * Per-fragment graph for SearchUpcomingListFragment: dispatcher, presenter and action.
   */
  private final class SearchUpcomingListSubcomponentImpl
      implements SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchUpcomingListSubcomponentImpl(SearchUpcomingListSubcomponentBuilder searchUpcomingListSubcomponentBuilder) {
      initialize(searchUpcomingListSubcomponentBuilder);
    }

    private void initialize(SearchUpcomingListSubcomponentBuilder searchUpcomingListSubcomponentBuilder) {
      // The dispatcher comes first; presenter and action receive this provider when they are
      // created.
      this.searchDispatcherProvider = DoubleCheck.provider(
              SearchRepositoryFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = DoubleCheck.provider(
              SearchInteractorFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = DoubleCheck.provider(
              SearchDatabaseFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchUpcomingListFragment searchUpcomingListFragment) {
      injectSearchUpcomingListFragment(searchUpcomingListFragment);
    }

    @CanIgnoreReturnValue
    private SearchUpcomingListFragment injectSearchUpcomingListFragment(
        SearchUpcomingListFragment instance) {
      // The shared upcoming-list injector receives listPresenter() here.
      UpcomingListFragmentMembersInjector.injectPresenter(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      SearchUpcomingListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchUpcomingListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SearchProjectListFragment; SearchModule is defaulted and the fragment is required.
   */
  private final class SearchProjectListSubcomponentBuilder
        extends SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent
        .SearchProjectListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchProjectListFragment searchProjectListFragment;

    /**
     * Defaults the module, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SearchProjectListFragmentModule
          .SearchProjectListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchProjectListFragment == null) {
            throw new IllegalStateException(
                        SearchProjectListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchProjectListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchProjectListFragment searchProjectListFragment) {
          this.searchProjectListFragment = Preconditions.checkNotNull(searchProjectListFragment);
    }
  }

  /**
   * Per-fragment graph for SearchProjectListFragment. Here searchModule, searchPresenter and
   * searchFactory hold the dispatcher, presenter and action providers; searchModule is distinct
   * from builder.searchModule.
   */
  private final class SearchProjectListSubcomponentImpl
      implements SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchModule;

    private Provider<SearchPresenter> searchPresenter;

    private Provider<SearchAction> searchFactory;

    private SearchProjectListSubcomponentImpl(SearchProjectListSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(SearchProjectListSubcomponentBuilder builder) {
      // The dispatcher provider is assigned first because the next two receive it.
      this.searchModule =
          DoubleCheck.provider(
              SearchRepositoryFactory.create(
                  builder.searchModule, MainComponentImpl.this.appModule));
      // The presenter uses searchSourceProvider, which makes the same call as
      // searchInteractorModule.
      this.searchPresenter =
          DoubleCheck.provider(
              SearchInteractorFactory.create(
                  builder.searchModule,
                  searchModule,
                  MainComponentImpl.this.searchSourceProvider));
      // The action uses dispatcherProvider, another ApplicationProvider.
      this.searchFactory =
          DoubleCheck.provider(
              SearchDatabaseFactory.create(
                  builder.searchModule,
                  searchModule,
                  MainComponentImpl.this.dispatcherProvider));
    }

    @Override
    public void inject(SearchProjectListFragment arg0) {
      injectSearchProjectListFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SearchProjectListFragment injectSearchProjectListFragment(
        SearchProjectListFragment instance) {
      // The project-list presenter member receives the component's MainActionsImpl.
      ProjectListFragmentMembersInjector.injectPresenter(
          instance, MainComponentImpl.this.mainPresenterProvider2.get());
      SearchProjectListFragmentMembersInjector.injectSearchPresenter(
          instance, searchPresenter.get());
      SearchProjectListFragmentMembersInjector.injectSearchCallback(instance, searchFactory.get());
      return instance;
    }
  }

  /**
   * Builder for SubscriptionDialogFragment; BillingModule and SubscriptionModule are both
   * defaulted and the fragment is required.
   */
  private final class SubscriptionDialogSubcomponentBuilder
      extends SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.SubscriptionDialogFragmentSubcomponentBuilder {
    private BillingModule billingModule;

    private SubscriptionModule subscriptionModule;

    private SubscriptionDialogFragment subscriptionDialogFragment;

    /**
     * Defaults both modules, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent build() {
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (subscriptionModule == null) {
        this.subscriptionModule = new SubscriptionModule();
      }
      if (subscriptionDialogFragment == null) {
        throw new IllegalStateException(
            SubscriptionDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new SubscriptionDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SubscriptionDialogFragment arg0) {
      this.subscriptionDialogFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Per-fragment graph for SubscriptionDialogFragment: billing dispatcher, client and store plus a
   * purchase store with its handler and error mapper. Field names mislead: billingModule holds the
   * dispatcher and subscriptionModule the billing client.
   */
  private final class SubscriptionDialogSubcomponentImpl
      implements SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent {
    private Provider<BillingDispatcher> billingModule;

    private Provider<BillingClientWrapper> subscriptionModule;

    private Provider<BillingStore> billingRepository;

    private Provider<PurchaseStore> subscriptionRepository;

    private Provider<PurchaseHandler> subscriptionPresenter;

    private Provider<PurchaseErrorMapper> subscriptionFactory;

    private SubscriptionDialogSubcomponentImpl(
        SubscriptionDialogSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Inside this method the unqualified billingModule is the provider field and
     * builder.billingModule is the module.
     */
    private void initialize(SubscriptionDialogSubcomponentBuilder builder) {
      // The billing dispatcher is created from the UI AppComponent forwarder.
      this.billingModule =
          DoubleCheck.provider(
              BillingConfigProvider.create(
                  builder.billingModule, MainComponentImpl.this.billingSourceProvider));
      // The billing client takes the Application and the memoized dispatcher.
      this.subscriptionModule =
          DoubleCheck.provider(
              BillingProvider.create(
                  builder.billingModule, MainComponentImpl.this.dispatcherProvider, billingModule));
      // The billing store shares the dispatcher with the client.
      this.billingRepository =
          DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingModule));
      // One PurchaseStore per fragment, created from AppModule; the handler and error mapper
      // receive this provider.
      this.subscriptionRepository =
          DoubleCheck.provider(
              SubscriptionStoreFactory.create(
                  builder.subscriptionModule, MainComponentImpl.this.appModule));
      // The handler takes the Application, the purchase store, AppModule, the model update
      // dispatcher and the purchase repository.
      this.subscriptionPresenter =
          DoubleCheck.provider(
              SubscriptionRepositoryFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository,
                  MainComponentImpl.this.appModule,
                  MainComponentImpl.this.purchaseSourceProvider,
                  MainComponentImpl.this.subscriptionSourceProvider));
      // The error mapper shares the purchase store with the handler.
      this.subscriptionFactory =
          DoubleCheck.provider(
              SubscriptionPreferencesFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository));
    }

    @Override
    public void inject(SubscriptionDialogFragment arg0) {
      injectSubscriptionDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SubscriptionDialogFragment injectSubscriptionDialogFragment(
        SubscriptionDialogFragment instance) {
      // Dialog manager and dialog controller are the dialog launcher and the review dialog
      // handler; the navigator member is the VideoQualityController.
      SubscriptionDialogFragmentMembersInjector.injectDialogManager(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogLauncherImpl(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectDialogController(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getReviewDialogHandler(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectBillingClient(
          instance, subscriptionModule.get());
      SubscriptionDialogFragmentMembersInjector.injectBillingStore(
          instance, billingRepository.get());
      SubscriptionDialogFragmentMembersInjector.injectNavigator(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.provideSystemStore(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectPurchaseHandler(
          instance, subscriptionPresenter.get());
      SubscriptionDialogFragmentMembersInjector.injectErrorMapper(
          instance, subscriptionFactory.get());
      return instance;
    }
  }

  /**
   * Builder for SubscriptionManagementFragment; both modules are defaulted and the fragment is
   * required.
   */
  private final class SubscriptionManagementSubcomponentBuilder
      extends SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.SubscriptionManagementFragmentSubcomponentBuilder {
    private BillingModule billingModule;

    private SubscriptionModule subscriptionModule;

    private SubscriptionManagementFragment subscriptionManagementFragment;

    /**
     * Defaults both modules, then throws IllegalStateException if no fragment was seeded.
     */
    @Override
    public SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent
        build() {
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (subscriptionModule == null) {
        this.subscriptionModule = new SubscriptionModule();
      }
      if (subscriptionManagementFragment == null) {
        throw new IllegalStateException(
            SubscriptionManagementFragment.class.getCanonicalName() + " must be set");
      }
      return new SubscriptionManagementSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SubscriptionManagementFragment arg0) {
      this.subscriptionManagementFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Per-fragment graph for SubscriptionManagementFragment, wired like
   * SubscriptionDialogSubcomponentImpl's with its own instances.
   */
  private final class SubscriptionManagementSubcomponentImpl
      implements SubscriptionManagementFragmentModule
          .SubscriptionManagementFragmentSubcomponent {
    private Provider<BillingDispatcher> billingModule;

    private Provider<BillingClientWrapper> subscriptionModule;

    private Provider<BillingStore> billingRepository;

    private Provider<PurchaseStore> subscriptionRepository;

    private Provider<PurchaseHandler> subscriptionPresenter;

    private Provider<PurchaseErrorMapper> subscriptionFactory;

    private SubscriptionManagementSubcomponentImpl(
        SubscriptionManagementSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Unqualified billingModule is the provider field; builder.billingModule is the module, as in
     * the dialog subcomponent.
     */
    private void initialize(SubscriptionManagementSubcomponentBuilder builder) {
      this.billingModule =
          DoubleCheck.provider(
              BillingConfigProvider.create(
                  builder.billingModule, MainComponentImpl.this.billingSourceProvider));
      this.subscriptionModule =
          DoubleCheck.provider(
              BillingProvider.create(
                  builder.billingModule, MainComponentImpl.this.dispatcherProvider, billingModule));
      this.billingRepository =
          DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingModule));
      this.subscriptionRepository =
          DoubleCheck.provider(
              SubscriptionStoreFactory.create(
                  builder.subscriptionModule, MainComponentImpl.this.appModule));
      this.subscriptionPresenter =
          DoubleCheck.provider(
              SubscriptionRepositoryFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository,
                  MainComponentImpl.this.appModule,
                  MainComponentImpl.this.purchaseSourceProvider,
                  MainComponentImpl.this.subscriptionSourceProvider));
      this.subscriptionFactory =
          DoubleCheck.provider(
              SubscriptionPreferencesFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository));
    }

    @Override
    public void inject(SubscriptionManagementFragment arg0) {
      injectSubscriptionManagementFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SubscriptionManagementFragment injectSubscriptionManagementFragment(
        SubscriptionManagementFragment instance) {
      // The preferences member receives the memoized BillingStore; handler and error mapper share
      // one purchase store.
      SubscriptionManagementFragmentMembersInjector.injectDialogController(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getReviewDialogHandler(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionManagementFragmentMembersInjector.injectBillingClient(
          instance, subscriptionModule.get());
      SubscriptionManagementFragmentMembersInjector.injectPreferences(
          instance, billingRepository.get());
      SubscriptionManagementFragmentMembersInjector.injectPurchaseHandler(
          instance, subscriptionPresenter.get());
      SubscriptionManagementFragmentMembersInjector.injectErrorMapperStore(
          instance, subscriptionFactory.get());
      SubscriptionManagementFragmentMembersInjector.injectGoogleCastAction(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getCastPlayer(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

    /**
     * Builder for MainActivity; only the activity is required.
     */
    private final class MainActivitySubcomponentBuilder
            extends MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder {
        private MainActivity seedInstance;

        /**
         * Throws IllegalStateException when no activity was seeded.
         */
        @Override
        public MainActivityModule.MainActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }

        /**
         * Rejects null with a NullPointerException.
         */
        @Override
        public void seedInstance(MainActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

  /**
   * Per-activity graph for MainActivity. Its one field is the player layout member injector; all
   * other members come from this component or the application component.
   */
  private final class MainActivitySubcomponentImpl implements MainActivityModule.MainActivitySubcomponent {
    private MembersInjector<PlayerLayout> playerLayoutInjector;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Sixteen inputs: fourteen fresh forwarding providers over the application component, plus the
     * component's memoized main actions and outputs.
     */
    private void initialize(MainActivitySubcomponentBuilder builder) {
      playerLayoutInjector = PlayerLayoutMembersInjector.create(
          new AppDeepLinkerProvider(appComponent), new DeepLinkStreamsProvider(appComponent),
          new DialogLauncherProvider(appComponent), new ReviewDialogHandlerProvider(appComponent),
          new FootPrintRecorderProvider(appComponent), new CastPlayerProvider(appComponent),
          new CastStatusPresenterProvider(appComponent), mainPresenterProvider2, mainOutputsProvider,
          new ProgramPlayerPresenterProvider(appComponent), new PlayerBindingProvider(appComponent),
          new SettingsManagerProvider(appComponent), new VideoQualityControllerProvider(appComponent),
          new AccountStreamsProvider(appComponent), new PlaybackControllerProvider(appComponent),
          new PlaybackStreamsProvider(appComponent));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity activity) {
      // Gives the activity a new support fragment dispatcher, so fragments it hosts find their
      // subcomponent builders through supportFragmentInjectorMap.
      ActivityMembersInjector.injectAndroidInjector(activity, supportFragmentInjector());
      MainActivityMembersInjector.injectPlayerLayoutInjector(activity, playerLayoutInjector);
      // The remaining members are written through MainComponentImpl's forwarding methods, each
      // null-checked there.
      MainActivityMembersInjector.injectToolbarPresenter(activity, getAppDeepLinkerImpl());
      MainActivityMembersInjector.injectDrawerPresenter(activity, getDeepLinkStreams());
      MainActivityMembersInjector.injectDialogNavigator(activity, getDialogLauncherImpl());
      MainActivityMembersInjector.injectDialogHost(activity, getReviewDialogHandler());
      MainActivityMembersInjector.injectAppRouter(activity, getModelUpdateDispatcher());
      MainActivityMembersInjector.injectFeedPresenter(activity, getFollowAction());
      MainActivityMembersInjector.injectFeedRouter(activity, provideFollowingStore());
      // Like the player layout, the main actions and outputs come from this component's providers
      // rather than from appComponent.
      MainActivityMembersInjector.injectMainNavigator(activity, mainPresenterProvider2.get());
      MainActivityMembersInjector.injectMainStateHolder(activity, mainOutputsProvider.get());
      MainActivityMembersInjector.injectSessionStore(activity, getProgramPlayerPresenter());
      MainActivityMembersInjector.injectSessionManager(activity, getPlayerBinding());
      MainActivityMembersInjector.injectAdRouter(activity, provideSystemAction());
      MainActivityMembersInjector.injectPagerTracker(activity, provideSystemStore());
      MainActivityMembersInjector.injectLinkHandler(activity, getAccountPresenter());
      MainActivityMembersInjector.injectEventLogger(activity, provideAccountStreams());
      MainActivityMembersInjector.injectAccountStore(activity, getPlaybackController());
      MainActivityMembersInjector.injectAccountService(activity, getPlaybackStreams());
      // The API client is the memoized one shared with the feed repository factories.
      MainActivityMembersInjector.injectApiClient(activity, apiServiceProvider.get());
      return activity;
    }
  }


  /**
   * Forwards provideChannelRepository(); the Category and Channel presenters take it.
   */
  private static class ChannelRepositoryProvider implements Provider<ChannelRepository> {
    private final FeatureMainComponent appComponent;

    ChannelRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(appComponent.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each nested provider keeps only the FeatureMainComponent, not the enclosing MainComponentImpl,
   * so holding a provider does not keep this component alive. Every get() calls the application
   * component again and stores nothing here, so whether callers share one instance or get a new
   * one each time depends on how the application component scopes that binding.
   */
  private static class GsonProvider implements Provider<Gson> {
    private final FeatureMainComponent appComponent;

    GsonProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.provideGson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideGrpcChannelFactory(); only the API client provider is created from it.
   */
  private static class ApiFactory implements Provider<GrpcChannelFactory> {
    private final FeatureMainComponent appComponent;

    ApiFactory(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GrpcChannelFactory get() {
      return Preconditions.checkNotNull(appComponent.provideGrpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideFollowingRepository(); three fields of the component hold instances of it.
   */
  private static class FollowingRepositoryProvider implements Provider<FollowingRepository> {
    private final FeatureMainComponent appComponent;

    FollowingRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowingRepository get() {
      return Preconditions.checkNotNull(appComponent.provideFollowingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideEventRepository() to both event controllers.
   */
  private static class EventRepositoryProvider implements Provider<EventRepository> {
    private final FeatureMainComponent appComponent;

    EventRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EventRepository get() {
      return Preconditions.checkNotNull(appComponent.provideEventRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getAppDeepLinkerImpl(); binder injectors across Channel, Home, Event and Project
   * screens take instances of it.
   */
  private static class AppDeepLinkerProvider implements Provider<AppDeepLinkerImpl> {
    private final FeatureMainComponent appComponent;

    AppDeepLinkerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDeepLinkerImpl get() {
      return Preconditions.checkNotNull(appComponent.getAppDeepLinkerImpl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getDeepLinkStreams(); MainActivity's player layout injector takes it.
   */
  private static class DeepLinkStreamsProvider implements Provider<DeepLinkStreams> {
    private final FeatureMainComponent appComponent;

    DeepLinkStreamsProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeepLinkStreams get() {
      return Preconditions.checkNotNull(appComponent.getDeepLinkStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The class name aside, get() returns the application component's ChannelRepository.
   */
  private static class ActivityProvider implements Provider<ChannelRepository> {
    private final FeatureMainComponent appComponent;

    ActivityProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(appComponent.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideFootPrintRepository() to the History action creator.
   */
  private static class FootPrintRepositoryProvider implements Provider<FootPrintRepository> {
    private final FeatureMainComponent appComponent;

    FootPrintRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FootPrintRepository get() {
      return Preconditions.checkNotNull(appComponent.provideFootPrintRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideMessageRepository() to the message interactors.
   */
  private static class MessageRepositoryProvider implements Provider<MessageRepository> {
    private final FeatureMainComponent appComponent;

    MessageRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MessageRepository get() {
      return Preconditions.checkNotNull(appComponent.provideMessageRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getAppRepository(); this is the input that every per-screen dispatcher, store or
   * state factory and the main dispatcher receive.
   */
  private static class AppFactory implements Provider<AppModule> {
    private final FeatureMainComponent appComponent;

    AppFactory(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppModule get() {
      return Preconditions.checkNotNull(appComponent.getAppRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getPlaybackStreams() to MainActivity's player layout injector.
   */
  private static class PlaybackStreamsProvider implements Provider<PlaybackStreams> {
    private final FeatureMainComponent appComponent;

    PlaybackStreamsProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlaybackStreams get() {
      return Preconditions.checkNotNull(appComponent.getPlaybackStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getCastStatusPresenter() to MainActivity's player layout injector.
   */
  private static class CastStatusPresenterProvider implements Provider<CastStatusPresenter> {
    private final FeatureMainComponent appComponent;

    CastStatusPresenterProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CastStatusPresenter get() {
      return Preconditions.checkNotNull(appComponent.getCastStatusPresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getCastPlayer(); the event, ranking and project view models and the player layout
   * take it.
   */
  private static class CastPlayerProvider implements Provider<CastPlayer> {
    private final FeatureMainComponent appComponent;

    CastPlayerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CastPlayer get() {
      return Preconditions.checkNotNull(appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getReviewDialogHandler() to MainActivity's player layout injector.
   */
  private static class ReviewDialogHandlerProvider implements Provider<ReviewDialogHandler> {
    private final FeatureMainComponent appComponent;

    ReviewDialogHandlerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReviewDialogHandler get() {
      return Preconditions.checkNotNull(appComponent.getReviewDialogHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its get() calls provideSystemAction(), the getter typed SettingsManager.
   */
  private static class SettingsManagerProvider implements Provider<SettingsManager> {
    private final FeatureMainComponent appComponent;

    SettingsManagerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsManager get() {
      return Preconditions.checkNotNull(appComponent.provideSystemAction(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its get() calls provideSystemStore(), the getter typed VideoQualityController.
   */
  private static class VideoQualityControllerProvider implements Provider<VideoQualityController> {
    private final FeatureMainComponent appComponent;

    VideoQualityControllerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoQualityController get() {
      return Preconditions.checkNotNull(appComponent.provideSystemStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getPlaybackController() to MainActivity's player layout injector.
   */
  private static class PlaybackControllerProvider implements Provider<PlaybackController> {
    private final FeatureMainComponent appComponent;

    PlaybackControllerProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlaybackController get() {
      return Preconditions.checkNotNull(appComponent.getPlaybackController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideApplication(); billing clients and search actions take instances of it.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final FeatureMainComponent appComponent;

    ApplicationProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards providePickupRepository() to the Home presenter.
   */
  private static class PickupRepositoryProvider implements Provider<PickupRepository> {
    private final FeatureMainComponent appComponent;

    PickupRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PickupRepository get() {
      return Preconditions.checkNotNull(appComponent.providePickupRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getFootPrintRecorder() to MainActivity's player layout injector.
   */
  private static class FootPrintRecorderProvider implements Provider<FootPrintRecorder> {
    private final FeatureMainComponent appComponent;

    FootPrintRecorderProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FootPrintRecorder get() {
      return Preconditions.checkNotNull(appComponent.getFootPrintRecorder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideAccountStreams() to MainActivity's player layout injector.
   */
  private static class AccountStreamsProvider implements Provider<AccountStreams> {
    private final FeatureMainComponent appComponent;

    AccountStreamsProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountStreams get() {
      return Preconditions.checkNotNull(appComponent.provideAccountStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getPlayerBinding(); the infeed player injectors and the player layout take it.
   */
  private static class PlayerBindingProvider implements Provider<PlayerBinding> {
    private final FeatureMainComponent appComponent;

    PlayerBindingProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlayerBinding get() {
      return Preconditions.checkNotNull(appComponent.getPlayerBinding(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getProgramPlayerPresenter(); the most common player input across the subcomponents.
   */
  private static class ProgramPlayerPresenterProvider implements Provider<ProgramPlayerPresenter> {
    private final FeatureMainComponent appComponent;

    ProgramPlayerPresenterProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProgramPlayerPresenter get() {
      return Preconditions.checkNotNull(appComponent.getProgramPlayerPresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getDialogLauncherImpl(); the Project presenter and the player layout take it.
   */
  private static class DialogLauncherProvider implements Provider<DialogLauncherImpl> {
    private final FeatureMainComponent appComponent;

    DialogLauncherProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogLauncherImpl get() {
      return Preconditions.checkNotNull(appComponent.getDialogLauncherImpl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideProgramRepository(); the main actions and several screen presenters take it.
   */
  private static class ProgramRepositoryProvider implements Provider<ProgramRepository> {
    private final FeatureMainComponent appComponent;

    ProgramRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProgramRepository get() {
      return Preconditions.checkNotNull(appComponent.provideProgramRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideTagRepository(); created per HomeSubcomponentImpl.
   */
  private static class TagRepositoryProvider implements Provider<TagRepository> {
    private final FeatureMainComponent appComponent;

    TagRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagRepository get() {
      return Preconditions.checkNotNull(appComponent.provideTagRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getCategoryLoader() to the Home category binder injectors.
   */
  private static class CategoryLoaderProvider implements Provider<CategoryLoader> {
    private final FeatureMainComponent appComponent;

    CategoryLoaderProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CategoryLoader get() {
      return Preconditions.checkNotNull(appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getCategoryStore() to the Home category binder injectors.
   */
  private static class CategoryStoreProvider implements Provider<CategoryStore> {
    private final FeatureMainComponent appComponent;

    CategoryStoreProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CategoryStore get() {
      return Preconditions.checkNotNull(appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideProjectRepository() to the channel presenters and project actions.
   */
  private static class ProjectRepositoryProvider implements Provider<ProjectRepository> {
    private final FeatureMainComponent appComponent;

    ProjectRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProjectRepository get() {
      return Preconditions.checkNotNull(appComponent.provideProjectRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideUiAppComponent(); each billing dispatcher factory is created from one.
   */
  private static class UiAppComponentProvider implements Provider<AppComponent> {
    private final FeatureMainComponent appComponent;

    UiAppComponentProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppComponent get() {
      return Preconditions.checkNotNull(appComponent.provideUiAppComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getFollowAction(); view injectors in the Category, Channel, Follow, Project and
   * Search screens take it.
   */
  private static class FollowActionProvider implements Provider<FollowAction> {
    private final FeatureMainComponent appComponent;

    FollowActionProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowAction get() {
      return Preconditions.checkNotNull(appComponent.getFollowAction(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideSearchRepository() to the search presenters, the Category presenter and the
   * guide action.
   */
  private static class SearchRepositoryProvider implements Provider<SearchRepository> {
    private final FeatureMainComponent appComponent;

    SearchRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchRepository get() {
      return Preconditions.checkNotNull(appComponent.provideSearchRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideCheerErrorMapper() to the Project presenter.
   */
  private static class CheerErrorMapperProvider implements Provider<CheerErrorMapper> {
    private final FeatureMainComponent appComponent;

    CheerErrorMapperProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CheerErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.provideCheerErrorMapper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards provideFollowingStore() to the Follow view injectors.
   */
  private static class FollowingStoreProvider implements Provider<FollowingStore> {
    private final FeatureMainComponent appComponent;

    FollowingStoreProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowingStore get() {
      return Preconditions.checkNotNull(appComponent.provideFollowingStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards providePurchaseRepository() to the Follow presenter and the purchase handlers.
   */
  private static class PurchaseRepositoryProvider implements Provider<PurchaseRepository> {
    private final FeatureMainComponent appComponent;

    PurchaseRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseRepository get() {
      return Preconditions.checkNotNull(appComponent.providePurchaseRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getModelUpdateDispatcher() to the project actions and the purchase handlers.
   */
  private static class ModelUpdateDispatcherProvider implements Provider<ModelUpdateDispatcher> {
    private final FeatureMainComponent appComponent;

    ModelUpdateDispatcherProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelUpdateDispatcher get() {
      return Preconditions.checkNotNull(appComponent.getModelUpdateDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // MainDependencies's player provisions (read by PlayerInjectorImpl), each from the getter above that gives its type.
  @Override
  public ProgramPlayerPresenter playerStore() {
    return getProgramPlayerPresenter();
  }

  /**
   * Returns getPlayerBinding(), so the null check happens there.
   */
  @Override
  public PlayerBinding playerAction() {
    return getPlayerBinding();
  }

  /**
   * Returns the memoized MainOutputsImpl through getSearchComponent().
   */
  @Override
  public MainOutputsImpl screenStore() {
    return getSearchComponent();
  }

  /**
   * Returns the memoized MainActionsImpl through getEventComponent().
   */
  @Override
  public MainActionsImpl projectStore() {
    return getEventComponent();
  }

  /**
   * Returns the account streams from provideAccountStreams().
   */
  @Override
  public AccountStreams overlayStore() {
    return provideAccountStreams();
  }

  /**
   * Returns the cast player from getCastPlayer().
   */
  @Override
  public CastPlayer playbackStore() {
    return getCastPlayer();
  }

  /**
   * Returns the cast status presenter from getCastStatusPresenter().
   */
  @Override
  public CastStatusPresenter playbackAction() {
    return getCastStatusPresenter();
  }

  /**
   * Returns the follow action from getFollowAction().
   */
  @Override
  public FollowAction userStore() {
    return getFollowAction();
  }

  /**
   * Returns the dialog launcher from getDialogLauncherImpl().
   */
  @Override
  public DialogLauncherImpl programStore() {
    return getDialogLauncherImpl();
  }

  /**
   * Returns the deep linker from getAppDeepLinkerImpl().
   */
  @Override
  public AppDeepLinkerImpl commentStore() {
    return getAppDeepLinkerImpl();
  }

  /**
   * Returns the VideoQualityController from provideSystemStore().
   */
  @Override
  public VideoQualityController adStore() {
    return provideSystemStore();
  }

  /**
   * Returns the cheer error mapper from provideCheerErrorMapper().
   */
  @Override
  public CheerErrorMapper announceStore() {
    return provideCheerErrorMapper();
  }

  /**
   * Returns the following store from provideFollowingStore().
   */
  @Override
  public FollowingStore followStore() {
    return provideFollowingStore();
  }

  /**
   * Returns the review dialog handler from getReviewDialogHandler().
   */
  @Override
  public ReviewDialogHandler inputStore() {
    return getReviewDialogHandler();
  }

  /**
   * Returns the deep-link streams from getDeepLinkStreams().
   */
  @Override
  public DeepLinkStreams layoutStore() {
    return getDeepLinkStreams();
  }

  /**
   * Returns the footprint recorder from getFootPrintRecorder().
   */
  @Override
  public FootPrintRecorder layoutAction() {
    return getFootPrintRecorder();
  }

  /**
   * Returns the playback controller from getPlaybackController().
   */
  @Override
  public PlaybackController navigationStore() {
    return getPlaybackController();
  }

  /**
   * Returns the playback streams from getPlaybackStreams().
   */
  @Override
  public PlaybackStreams orientationStore() {
    return getPlaybackStreams();
  }

  /**
   * Returns the SettingsManager from provideSystemAction().
   */
  @Override
  public SettingsManager orientationAction() {
    return provideSystemAction();
  }

  /**
   * Returns the SNS follow actions from provideSnsFollowActions().
   */
  @Override
  public SnsFollowActions overlayCommentStore() {
    return provideSnsFollowActions();
  }

  /**
   * Returns the SNS status source from provideSnsStatusSource().
   */
  @Override
  public SnsStatusSource overlayCommentAction() {
    return provideSnsStatusSource();
  }

  /**
   * Returns the memoized API client, the same one MainActivity receives.
   */
  @Override
  public PlasmaClient apiService() {
    return getApiComponent();
  }

  /**
   * Returns the Gson instance from provideGson().
   */
  @Override
  public Gson dispatcher() {
    return provideGson();
  }

  /**
   * Returns the ad request repository from provideAdRequestRepository().
   */
  @Override
  public AdRequestRepository playerRepository() {
    return provideAdRequestRepository();
  }

  /**
   * Returns the AppModule from getAppRepository().
   */
  @Override
  public AppModule applicationContext() {
    return getAppRepository();
  }

  /**
   * Returns the Application from provideApplication().
   */
  @Override
  public Application preferences() {
    return provideApplication();
  }

  /**
   * Returns the comment socket from provideCommentSocket().
   */
  @Override
  public CommentSocket userRepository() {
    return provideCommentSocket();
  }

  /**
   * Returns the comments repository from provideCommentsRepository().
   */
  @Override
  public CommentsRepository programRepository() {
    return provideCommentsRepository();
  }

  /**
   * Returns the event repository from provideEventRepository().
   */
  @Override
  public EventRepository channelRepository() {
    return provideEventRepository();
  }

  /**
   * Returns the model update dispatcher from getModelUpdateDispatcher().
   */
  @Override
  public ModelUpdateDispatcher commentRepository() {
    return getModelUpdateDispatcher();
  }

  /**
   * Returns the program repository from provideProgramRepository().
   */
  @Override
  public ProgramRepository tracker() {
    return provideProgramRepository();
  }

  /**
   * Returns the project repository from provideProjectRepository().
   */
  @Override
  public ProjectRepository itemRepository() {
    return provideProjectRepository();
  }

  /**
   * Returns the questionnaire repository from provideQuestionnaireRepository().
   */
  @Override
  public QuestionnaireRepository followRepository() {
    return provideQuestionnaireRepository();
  }

  /**
   * Returns the topic comment repository from provideTopicCommentRepository().
   */
  @Override
  public TopicCommentRepository adRepository() {
    return provideTopicCommentRepository();
  }

  /**
   * Forwards provideCategoryRepository(); its one instance is the categoryRepositoryProvider
   * field.
   */
  private static class CategoryRepositoryProvider implements Provider<CategoryRepository> {
    private final FeatureMainComponent appComponent;

    CategoryRepositoryProvider(FeatureMainComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CategoryRepository get() {
      return Preconditions.checkNotNull(appComponent.provideCategoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
