/*
 * Supplies the GoogleAnalytics object that NetworkModule.provideGoogleAnalytics creates from the
 * injected Application, failing with NullPointerException when the module returns null.
 */
package jp.co.cyberagent.valencia.data;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

public final class GoogleAnalyticsFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    /**
     * Asked once per provide() call; the Application it yields is the module method's only
     * argument.
     */
    private final javax.inject.Provider<Application> applicationProvider;

    @Override
    public Object get() {
        return provide();
    }

    public GoogleAnalyticsFactory(NetworkModule module,
            javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public GoogleAnalytics provide() {
        GoogleAnalytics result = module.provideGoogleAnalytics(applicationProvider.get());
        // The message ties the failure to a non-@Nullable @Provides method, so a module returning
        // null surfaces here instead of as a later null dereference in the consumer.
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static GoogleAnalyticsFactory create(NetworkModule module,
            javax.inject.Provider<Application> applicationProvider) {
        return new GoogleAnalyticsFactory(module, applicationProvider);
    }
}
