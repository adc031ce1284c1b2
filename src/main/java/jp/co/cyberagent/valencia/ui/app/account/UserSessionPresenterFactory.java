/*
 * Assembles a UserSessionPresenter from six dependencies: the AppComponent, the Application, and
 * the comments, GrowthBeatRepository, notification and account repositories. The constructor only
 * stores the providers. Each get call pulls one value from every provider and passes them, in the
 * same order, to a new UserSessionPresenter. Nothing is kept between calls, so each get returns a
 * separate presenter built from whatever the providers return at that moment.
 */
package jp.co.cyberagent.valencia.ui.app.account;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;

public final class UserSessionPresenterFactory implements Factory<UserSessionPresenter> {
    /**
     * Each field is a provider rather than a value, so resolution is deferred until get runs.
     */
    private final Provider<AppComponent> appComponent;

    private final Provider<Application> application;

    private final Provider<CommentsRepository> commentsRepository;

    private final Provider<GrowthBeatRepository> growthBeatRepository;

    private final Provider<NotificationRepository> notificationRepository;

    private final Provider<AccountRepository> accountRepository;

    public UserSessionPresenterFactory(
            Provider<AppComponent> appComponent,
            Provider<Application> application,
            Provider<CommentsRepository> commentsRepository,
            Provider<GrowthBeatRepository> growthBeatRepository,
            Provider<NotificationRepository> notificationRepository,
            Provider<AccountRepository> accountRepository) {
        this.appComponent = appComponent;
        this.application = application;
        this.commentsRepository = commentsRepository;
        this.growthBeatRepository = growthBeatRepository;
        this.notificationRepository = notificationRepository;
        this.accountRepository = accountRepository;
    }

    @Override
    public UserSessionPresenter get() {
        // Each provider is queried exactly once per call, left to right in this argument order. A
        // provider with side effects therefore runs in this sequence. If one throws, the providers
        // before it have already run.
        return new UserSessionPresenter(
                appComponent.get(),
                application.get(),
                commentsRepository.get(),
                growthBeatRepository.get(),
                notificationRepository.get(),
                accountRepository.get());
    }
    /**
     * A static entry point that matches the constructor's parameter order. It adds no validation,
     * so a null provider is not detected until get calls it.
     */
    public static UserSessionPresenterFactory create(
            Provider<AppComponent> appComponent,
            Provider<Application> application,
            Provider<CommentsRepository> commentsRepository,
            Provider<GrowthBeatRepository> growthBeatRepository,
            Provider<NotificationRepository> notificationRepository,
            Provider<AccountRepository> accountRepository) {
        return new UserSessionPresenterFactory(appComponent, application, commentsRepository, growthBeatRepository, notificationRepository, accountRepository);
    }
}
