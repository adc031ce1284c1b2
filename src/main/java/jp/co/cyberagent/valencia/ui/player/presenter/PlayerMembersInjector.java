/*
 * Fills the sixteen dependency fields of a PlayerModule instance that already exists. The
 * constructor only stores one javax.inject Provider per dependency. Each injectMembers call then
 * asks every provider for one value and hands it to a static setter, which assigns it straight to
 * the matching PlayerModule field. The static setters, and the setDependency overloads keyed by
 * parameter type, can be called without an injector to set a single field. Nothing but the stored
 * providers is kept between calls, so injecting the same module again overwrites every field with
 * new results from the providers.
 */
package jp.co.cyberagent.valencia.ui.player.presenter;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository;
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository;
import jp.co.cyberagent.valencia.data.repository.CheerRepository;
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient;
import jp.co.cyberagent.valencia.data.repository.QuestionnaireClient;
import jp.co.cyberagent.valencia.data.repository.RankingClient;
import jp.co.cyberagent.valencia.data.repository.TopicCommentClient;
import jp.co.cyberagent.valencia.data.comment.CommentSocket;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;

/**
 * Serves as dagger's MembersInjector for PlayerModule, for an object that was created elsewhere
 * and only needs its fields filled; it keeps no reference to any PlayerModule it has injected.
 */
public final class PlayerMembersInjector implements MembersInjector<PlayerModule> {
  /**
   * The fields hold providers, not values: nothing is created or fetched until injectMembers calls
   * get(), so constructing the injector has no effect on the dependencies.
   */
  private Provider<AdRequestRepository> adRepositoryProvider;

  /**
   * Supplies the AppModule that injectMembers writes into the PlayerModule field named provider.
   */
  private Provider<AppModule> providerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ProgramRepository> programRepositoryProvider;

  private Provider<CommentSocket> socketManagerProvider;

  private Provider<CheerRepository> cheerActionClientProvider;

  private Provider<CommentsRepository> commentsRepositoryProvider;

  private Provider<QuestionnaireClient> questionnaireClientProvider;

  private Provider<QuestionnaireRepository> questionnaireRepositoryProvider;

  /**
   * Supplies a RankingClient, which lands in the PlayerModule field programAnnounceProjectClient.
   */
  private Provider<RankingClient> programAnnounceProjectClientProvider;

  private Provider<ProgramStatsClient> programStatusClientProvider;

  private Provider<ProjectRepository> projectRepositoryProvider;

  private Provider<TopicCommentClient> topicCommentClientProvider;

  private Provider<TopicCommentRepository> topicCommentRepositoryProvider;

  private Provider<ModelUpdateDispatcher> dispatcherActionProvider;

  private Provider<EventRepository> eventRepositoryProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerMembersInjector(
      Provider<AdRequestRepository> adRepositoryProvider,
      Provider<AppModule> providerProvider,
      Provider<Application> applicationProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<CommentSocket> socketManagerProvider,
      Provider<CheerRepository> cheerActionClientProvider,
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<QuestionnaireClient> questionnaireClientProvider,
      Provider<QuestionnaireRepository> questionnaireRepositoryProvider,
      Provider<RankingClient> programAnnounceProjectClientProvider,
      Provider<ProgramStatsClient> programStatusClientProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<TopicCommentClient> topicCommentClientProvider,
      Provider<TopicCommentRepository> topicCommentRepositoryProvider,
      Provider<ModelUpdateDispatcher> dispatcherActionProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // Arguments are stored without null checks; a null provider is not noticed until injectMembers
    // calls get() on it and throws NullPointerException. These private fields are assigned only
    // here, so the set of providers is fixed for the injector's lifetime.
    this.adRepositoryProvider = adRepositoryProvider;
    this.providerProvider = providerProvider;
    this.applicationProvider = applicationProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.cheerActionClientProvider = cheerActionClientProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.questionnaireClientProvider = questionnaireClientProvider;
    this.questionnaireRepositoryProvider = questionnaireRepositoryProvider;
    this.programAnnounceProjectClientProvider = programAnnounceProjectClientProvider;
    this.programStatusClientProvider = programStatusClientProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.topicCommentClientProvider = topicCommentClientProvider;
    this.topicCommentRepositoryProvider = topicCommentRepositoryProvider;
    this.dispatcherActionProvider = dispatcherActionProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  /**
   * Writes every PlayerModule field listed in the constructor, with one get() per provider per
   * call. A null instance fails with NullPointerException in the first setter, after
   * providerProvider.get() has already run, because Java evaluates the argument before the
   * assignment inside the setter.
   */
  @Override
  public void injectMembers(PlayerModule instance) {
    // The order here differs from the constructor's order: AppModule and Application are written
    // before AdRequestRepository. If any get() throws, fields set by earlier lines keep their new
    // values and later ones keep whatever they held before, so the module is left partly injected.
    setProvider(instance, providerProvider.get());
    // Whether this Application, or any other value below, is a shared object or a new one on each
    // call depends on how its Provider is bound, not on this class.
    setApplication(instance, applicationProvider.get());
    setAdRepository(instance, adRepositoryProvider.get());
    setProgramRepository(instance, programRepositoryProvider.get());
    setSocketManager(instance, socketManagerProvider.get());
    setCheerActionClient(instance, cheerActionClientProvider.get());
    setCommentsRepository(instance, commentsRepositoryProvider.get());
    setQuestionnaireClient(instance, questionnaireClientProvider.get());
    setQuestionnaireRepository(instance, questionnaireRepositoryProvider.get());
    setProgramAnnounceProjectClient(instance, programAnnounceProjectClientProvider.get());
    setProgramStatusClient(instance, programStatusClientProvider.get());
    setProjectRepository(instance, projectRepositoryProvider.get());
    setTopicCommentClient(instance, topicCommentClientProvider.get());
    setTopicCommentRepository(instance, topicCommentRepositoryProvider.get());
    setDispatcherAction(instance, dispatcherActionProvider.get());
    setEventRepository(instance, eventRepositoryProvider.get());
  }

  /**
   * Each static setter is a single assignment with no checks: it replaces any earlier value, and
   * passing null clears the field. Because it writes the field directly, the target field in
   * PlayerModule must be visible to this package and cannot be private.
   */
  public static void setProvider(PlayerModule instance, AppModule provider) {
    instance.provider = provider;
  }

  public static void setApplication(PlayerModule instance, Application application) {
    instance.application = application;
  }

  /**
   * Stores an AdRequestRepository in adRepository; injectMembers calls this third, after
   * setProvider and setApplication.
   */
  public static void setAdRepository(PlayerModule instance, AdRequestRepository adRepository) {
    instance.adRepository = adRepository;
  }

  public static void setProgramRepository(
      PlayerModule instance, ProgramRepository programRepository) {
    instance.programRepository = programRepository;
  }

  public static void setSocketManager(PlayerModule instance, CommentSocket socketManager) {
    instance.socketManager = socketManager;
  }

  public static void setCheerActionClient(
      PlayerModule instance, CheerRepository cheerActionClient) {
    instance.cheerActionClient = cheerActionClient;
  }

  public static void setCommentsRepository(
      PlayerModule instance, CommentsRepository commentsRepository) {
    instance.commentsRepository = commentsRepository;
  }

  public static void setQuestionnaireClient(
      PlayerModule instance, QuestionnaireClient questionnaireClient) {
    instance.questionnaireClient = questionnaireClient;
  }

  public static void setQuestionnaireRepository(
      PlayerModule instance, QuestionnaireRepository questionnaireRepository) {
    instance.questionnaireRepository = questionnaireRepository;
  }

  /**
   * Stores the RankingClient in programAnnounceProjectClient; setDependency with a RankingClient
   * argument also ends up here.
   */
  public static void setProgramAnnounceProjectClient(
      PlayerModule instance, RankingClient programAnnounceProjectClient) {
    instance.programAnnounceProjectClient = programAnnounceProjectClient;
  }

  public static void setProgramStatusClient(
      PlayerModule instance, ProgramStatsClient programStatusClient) {
    instance.programStatusClient = programStatusClient;
  }

  public static void setProjectRepository(
      PlayerModule instance, ProjectRepository projectRepository) {
    instance.projectRepository = projectRepository;
  }

  public static void setTopicCommentClient(
      PlayerModule instance, TopicCommentClient topicCommentClient) {
    instance.topicCommentClient = topicCommentClient;
  }

  public static void setTopicCommentRepository(
      PlayerModule instance, TopicCommentRepository topicCommentRepository) {
    instance.topicCommentRepository = topicCommentRepository;
  }

  /**
   * Stores the ModelUpdateDispatcher in dispatcherAction; injectMembers sets it second to last,
   * just before the EventRepository.
   */
  public static void setDispatcherAction(
      PlayerModule instance, ModelUpdateDispatcher dispatcherAction) {
    instance.dispatcherAction = dispatcherAction;
  }

  public static void setEventRepository(PlayerModule instance, EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  // PlayerInjectorImpl sets each value through setDependency; the overload is picked by the
  // value's type and forwards to the named setter above.
  public static void setDependency(PlayerModule instance, AppModule value) {
    // The overload is fixed at compile time from the argument's declared type, not its runtime
    // class, so the declared type of the argument expression decides which PlayerModule field is
    // written.
    setProvider(instance, value);
  }

  public static void setDependency(PlayerModule instance, Application value) {
    setApplication(instance, value);
  }

  public static void setDependency(PlayerModule instance, AdRequestRepository value) {
    setAdRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, ProgramRepository value) {
    setProgramRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, CommentSocket value) {
    setSocketManager(instance, value);
  }

  /**
   * A CheerRepository argument reaches the field cheerActionClient through setCheerActionClient.
   */
  public static void setDependency(PlayerModule instance, CheerRepository value) {
    setCheerActionClient(instance, value);
  }

  public static void setDependency(PlayerModule instance, CommentsRepository value) {
    setCommentsRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, QuestionnaireClient value) {
    setQuestionnaireClient(instance, value);
  }

  public static void setDependency(PlayerModule instance, QuestionnaireRepository value) {
    setQuestionnaireRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, RankingClient value) {
    setProgramAnnounceProjectClient(instance, value);
  }

  public static void setDependency(PlayerModule instance, ProgramStatsClient value) {
    setProgramStatusClient(instance, value);
  }

  public static void setDependency(PlayerModule instance, ProjectRepository value) {
    setProjectRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, TopicCommentClient value) {
    setTopicCommentClient(instance, value);
  }

  public static void setDependency(PlayerModule instance, TopicCommentRepository value) {
    setTopicCommentRepository(instance, value);
  }

  public static void setDependency(PlayerModule instance, ModelUpdateDispatcher value) {
    setDispatcherAction(instance, value);
  }

  /**
   * Each of the sixteen named setters has exactly one setDependency overload, and all sixteen
   * parameter types differ, so each type maps to one PlayerModule field.
   */
  public static void setDependency(PlayerModule instance, EventRepository value) {
    setEventRepository(instance, value);
  }
}
