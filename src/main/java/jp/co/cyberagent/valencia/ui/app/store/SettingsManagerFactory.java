/*
 * Builds SettingsManager objects on demand for Dagger. The constructor or create() captures three
 * providers, and get() resolves each once and passes them in the manager's parameter order, so
 * each call yields an independent SettingsManager and no instance is cached here.
 */
package jp.co.cyberagent.valencia.ui.app.store;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.AppRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Builds SettingsManager. Here repository comes before application, matching the SettingsManager
 * constructor.
 */
public final class SettingsManagerFactory implements Factory<SettingsManager> {
    private final Provider<AppComponent> parent;

    private final Provider<AppRepository> repository;

    private final Provider<Application> application;

    /**
     * Only stores the providers, and none is called or null-checked here, so a missing one first
     * fails in get().
     */
    public SettingsManagerFactory(
            Provider<AppComponent> parent,
            Provider<AppRepository> repository,
            Provider<Application> application) {
        this.parent = parent;
        this.repository = repository;
        this.application = application;
    }

    @Override
    public SettingsManager get() {
        // Makes a new SettingsManager per call, resolving parent, repository, then application.
        return new SettingsManager(parent.get(), repository.get(), application.get());
    }

    /**
     * Static equivalent of the constructor.
     */
    public static SettingsManagerFactory create(
            Provider<AppComponent> parent,
            Provider<AppRepository> repository,
            Provider<Application> application) {
        return new SettingsManagerFactory(parent, repository, application);
    }
}
