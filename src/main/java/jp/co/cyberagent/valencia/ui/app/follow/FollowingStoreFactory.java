/*
 * Builds a fresh FollowingStore on each get() from the AppComponent and the Application, both
 * fetched from their providers at that moment.
 */
package jp.co.cyberagent.valencia.ui.app.follow;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class FollowingStoreFactory implements Factory<FollowingStore> {
    private final Provider<AppComponent> parent;

    private final Provider<Application> application;

    public FollowingStoreFactory(Provider<AppComponent> parent, Provider<Application> application) {
        this.parent = parent;
        this.application = application;
    }

    @Override
    public FollowingStore get() {
        // Each call makes one new FollowingStore; the AppComponent goes first and the Application
        // second, as the constructor expects.
        return new FollowingStore(parent.get(), application.get());
    }

    public static FollowingStoreFactory create(
            Provider<AppComponent> parent, Provider<Application> application) {
        return new FollowingStoreFactory(parent, application);
    }
}
