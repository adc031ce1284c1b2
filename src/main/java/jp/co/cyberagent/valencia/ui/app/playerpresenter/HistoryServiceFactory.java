package jp.co.cyberagent.valencia.ui.app.playerpresenter;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Builds ProgramPlayerPresenter from AppModule and ProgramRepository.
 */
public final class HistoryServiceFactory implements Factory<ProgramPlayerPresenter> {
    private final Provider<AppModule> manager;

    private final Provider<ProgramRepository> repository;

    public HistoryServiceFactory(
            Provider<AppModule> manager, Provider<ProgramRepository> repository) {
        this.manager = manager;
        this.repository = repository;
    }

    @Override
    public ProgramPlayerPresenter get() {
        // Makes a new presenter per call. Manager is resolved before repository.
        return new ProgramPlayerPresenter(manager.get(), repository.get());
    }

    public static HistoryServiceFactory create(
            Provider<AppModule> manager, Provider<ProgramRepository> repository) {
        // Same effect as the constructor.
        return new HistoryServiceFactory(manager, repository);
    }
}
