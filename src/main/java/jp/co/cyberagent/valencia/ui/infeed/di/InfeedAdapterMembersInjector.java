/*
 * Sets four fields on an existing InfeedPresenterFactory (provider, programRepository,
 * programStatusClient and systemStore), each taken from its own provider. injectMembers fetches
 * the values and assigns them in a fixed order, calling each provider exactly once per injection.
 * Each static injectX method is a single field assignment and can be used alone. The instance must
 * already be built, since only its fields are touched.
 */
package jp.co.cyberagent.valencia.ui.infeed.di;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class InfeedAdapterMembersInjector implements MembersInjector<InfeedPresenterFactory> {
    /**
     * Supplies the AppModule stored in the target's provider field.
     */
    private final Provider<AppModule> appProvider;
    private final Provider<ProgramRepository> userProvider;
    private final Provider<ProgramStatsClient> dataProvider;
    /**
     * Despite its name, this provider feeds the systemStore field with a VideoQualityController.
     */
    private final Provider<VideoQualityController> pagerProvider;

    public InfeedAdapterMembersInjector(Provider<AppModule> appProvider, Provider<ProgramRepository> userProvider, Provider<ProgramStatsClient> dataProvider, Provider<VideoQualityController> pagerProvider) {
        this.appProvider = appProvider;
        this.userProvider = userProvider;
        this.dataProvider = dataProvider;
        this.pagerProvider = pagerProvider;
    }

    public static MembersInjector<InfeedPresenterFactory> create(Provider<AppModule> appProvider, Provider<ProgramRepository> userProvider, Provider<ProgramStatsClient> dataProvider, Provider<VideoQualityController> pagerProvider) {
        return new InfeedAdapterMembersInjector(appProvider, userProvider, dataProvider, pagerProvider);
    }

    /**
     * No field depends on another, so the order only fixes when each provider is called. If a
     * provider throws, the fields assigned before it stay set and the later ones stay unassigned.
     */
    @Override
    public void injectMembers(InfeedPresenterFactory instance) {
        injectApp(instance, appProvider.get());
        injectUser(instance, userProvider.get());
        injectData(instance, dataProvider.get());
        injectSystemStore(instance, pagerProvider.get());
    }

    public static void injectApp(InfeedPresenterFactory instance, AppModule app) {
        instance.provider = app;
    }

    public static void injectUser(InfeedPresenterFactory instance, ProgramRepository user) {
        instance.programRepository = user;
    }

    /**
     * A ProgramStatsClient from dataProvider goes into programStatusClient.
     */
    public static void injectData(InfeedPresenterFactory instance, ProgramStatsClient data) {
        instance.programStatusClient = data;
    }

    public static void injectSystemStore(InfeedPresenterFactory instance, VideoQualityController systemStore) {
        instance.systemStore = systemStore;
    }
}
