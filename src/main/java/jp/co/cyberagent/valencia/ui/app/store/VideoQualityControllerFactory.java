/*
 * Builds a new VideoQualityController on each get() from the AppComponent, an AppRepository and
 * the Application. Unlike the other factories here that take both, this one puts the repository
 * before the Application, so that order must be kept if the constructor changes.
 */
package jp.co.cyberagent.valencia.ui.app.store;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.AppRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

/**
 * Builds VideoQualityController with the same dependencies, in the same order, as
 * SettingsManagerFactory.
 */
public final class VideoQualityControllerFactory implements Factory<VideoQualityController> {
    private final Provider<AppComponent> parent;

    private final Provider<AppRepository> repository;

    private final Provider<Application> application;

    public VideoQualityControllerFactory(
            Provider<AppComponent> parent,
            Provider<AppRepository> repository,
            Provider<Application> application) {
        this.parent = parent;
        this.repository = repository;
        this.application = application;
    }

    @Override
    public VideoQualityController get() {
        // Each provider is called once per get(), in parent, repository, application order, and
        // the new controller is returned directly, so it cannot be null.
        return new VideoQualityController(parent.get(), repository.get(), application.get());
    }

    public static VideoQualityControllerFactory create(
            Provider<AppComponent> parent,
            Provider<AppRepository> repository,
            Provider<Application> application) {
        return new VideoQualityControllerFactory(parent, repository, application);
    }
}
