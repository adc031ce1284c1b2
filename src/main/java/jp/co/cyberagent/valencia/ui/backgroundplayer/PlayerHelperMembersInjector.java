/*
 * Fills a BackgroundPlayerModule with an AppModule, the Application, a ProgramRepository and a
 * ProgramStatsClient, each taken from its provider once per injectMembers call. As a
 * MembersInjector<BackgroundPlayerModule>, an instance can serve as the injector that
 * BackgroundAudioPlayer and BackgroundPlayerView store. This code then runs when that stored
 * injector is applied to a module. All four fields are final.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient;
import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class PlayerHelperMembersInjector implements MembersInjector<BackgroundPlayerModule> {
  private final Provider<AppModule> appProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<ProgramStatsClient> programStatsClientProvider;

  public PlayerHelperMembersInjector(Provider<AppModule> appProvider,
      Provider<Application> applicationProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<ProgramStatsClient> programStatsClientProvider) {
    this.appProvider = appProvider;
    this.applicationProvider = applicationProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.programStatsClientProvider = programStatsClientProvider;
  }

  public static MembersInjector<BackgroundPlayerModule> create(Provider<AppModule> appProvider,
      Provider<Application> applicationProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<ProgramStatsClient> programStatsClientProvider) {
    return new PlayerHelperMembersInjector(appProvider, applicationProvider, programRepositoryProvider, programStatsClientProvider);
  }

  @Override
  public void injectMembers(BackgroundPlayerModule instance) {
    // Values are fetched in this order. If a provider throws, the module fields assigned before it
    // keep their new values.
    setProvider(instance, appProvider.get());
    setApplication(instance, applicationProvider.get());
    setProgramRepository(instance, programRepositoryProvider.get());
    setProgramStatusClient(instance, programStatsClientProvider.get());
  }

  /**
   * Stores the AppModule value already obtained by get() in the module's field named provider.
   */
  public static void setProvider(BackgroundPlayerModule instance, AppModule provider) {
    instance.provider = provider;
  }

  public static void setApplication(BackgroundPlayerModule instance, Application application) {
    instance.application = application;
  }

  public static void setProgramRepository(BackgroundPlayerModule instance,
      ProgramRepository programRepository) {
    instance.programRepository = programRepository;
  }

  /**
   * The method and field say programStatusClient while the type and provider say
   * ProgramStatsClient. Both refer to the same dependency.
   */
  public static void setProgramStatusClient(BackgroundPlayerModule instance,
      ProgramStatsClient programStatusClient) {
    instance.programStatusClient = programStatusClient;
  }
}
