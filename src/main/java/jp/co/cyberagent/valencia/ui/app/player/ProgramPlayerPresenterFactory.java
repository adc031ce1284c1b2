/*
 * Creates ProgramPlayerPresenter objects on request. It keeps an AppModule provider and a
 * ProgramRepository provider, and each get() takes one value from each and calls the presenter's
 * constructor, holding no instance between calls.
 */
package jp.co.cyberagent.valencia.ui.app.player;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

/**
 * Builds ProgramPlayerPresenter from AppModule and ProgramRepository.
 */
public final class ProgramPlayerPresenterFactory implements Factory<ProgramPlayerPresenter> {
    private final Provider<AppModule> manager;

    private final Provider<ProgramRepository> repository;

    /**
     * Only captures the providers, so no dependency is created and no null check is made until
     * get() is called.
     */
    public ProgramPlayerPresenterFactory(
            Provider<AppModule> manager, Provider<ProgramRepository> repository) {
        this.manager = manager;
        this.repository = repository;
    }

    @Override
    public ProgramPlayerPresenter get() {
        // Makes a new presenter per call. Manager is resolved before repository.
        return new ProgramPlayerPresenter(manager.get(), repository.get());
    }

    public static ProgramPlayerPresenterFactory create(
            Provider<AppModule> manager, Provider<ProgramRepository> repository) {
        // Same effect as the constructor.
        return new ProgramPlayerPresenterFactory(manager, repository);
    }
}
