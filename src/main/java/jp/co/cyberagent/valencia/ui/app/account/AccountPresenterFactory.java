/*
 * Builds AccountPresenter objects for Dagger. The constructor only stores nine providers, and
 * get() pulls one value from each and hands them all to a new presenter. Values are fetched only
 * when get() runs, so the providers can be wired before the objects behind them exist. The static
 * create mirrors the constructor, so callers can build the factory without using new.
 */
package jp.co.cyberagent.valencia.ui.app.account;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;

/**
 * Supplies a new AccountPresenter per get() from nine providers. No instance is kept between
 * calls.
 */
public final class AccountPresenterFactory implements Factory<AccountPresenter> {
    /**
     * Provides the AppModule, the presenter's first argument. It is asked again on every get(), so
     * this provider decides whether successive presenters share one AppModule.
     */
    private final Provider<AppModule> appModule;

    /**
     * Provides the Application, the presenter's second argument.
     */
    private final Provider<Application> application;

    /**
     * This field and the six below hold the repository providers that get() passes as the third
     * through ninth arguments, in field order.
     */
    private final Provider<DatabaseRepository> databaseRepository;

    private final Provider<CommentsRepository> commentsRepository;

    private final Provider<GrowthBeatRepository> growthBeatRepository;

    private final Provider<NotificationRepository> notificationRepository;

    private final Provider<MessageRepository> messageRepository;

    private final Provider<OnetimePasswordRepository> onetimePasswordRepository;

    private final Provider<AccountRepository> accountRepository;

    /**
     * Only stores the providers and calls none of them, so creating the factory triggers no
     * dependency construction. Null providers are not checked here. They fail only when get()
     * dereferences them.
     */
    public AccountPresenterFactory(
            Provider<AppModule> appModule,
            Provider<Application> application,
            Provider<DatabaseRepository> databaseRepository,
            Provider<CommentsRepository> commentsRepository,
            Provider<GrowthBeatRepository> growthBeatRepository,
            Provider<NotificationRepository> notificationRepository,
            Provider<MessageRepository> messageRepository,
            Provider<OnetimePasswordRepository> onetimePasswordRepository,
            Provider<AccountRepository> accountRepository) {
        this.appModule = appModule;
        this.application = application;
        this.databaseRepository = databaseRepository;
        this.commentsRepository = commentsRepository;
        this.growthBeatRepository = growthBeatRepository;
        this.notificationRepository = notificationRepository;
        this.messageRepository = messageRepository;
        this.onetimePasswordRepository = onetimePasswordRepository;
        this.accountRepository = accountRepository;
    }

    /**
     * Each call makes nine provider calls. For example, two get() calls make eighteen provider
     * calls and return two distinct presenters, even when some providers hand back shared
     * instances.
     */
    @Override
    public AccountPresenter get() {
        // The argument order must follow the AccountPresenter constructor exactly. The providers
        // are queried in this order on every call. If one of them throws, construction stops
        // before the later ones run.
        return new AccountPresenter(
                appModule.get(),
                application.get(),
                databaseRepository.get(),
                commentsRepository.get(),
                growthBeatRepository.get(),
                notificationRepository.get(),
                messageRepository.get(),
                onetimePasswordRepository.get(),
                accountRepository.get());
    }
    /**
     * Static entry point with the constructor's nine providers in the same order. Callers building
     * this factory depend on that order.
     */
    public static AccountPresenterFactory create(
            Provider<AppModule> appModule,
            Provider<Application> application,
            Provider<DatabaseRepository> databaseRepository,
            Provider<CommentsRepository> commentsRepository,
            Provider<GrowthBeatRepository> growthBeatRepository,
            Provider<NotificationRepository> notificationRepository,
            Provider<MessageRepository> messageRepository,
            Provider<OnetimePasswordRepository> onetimePasswordRepository,
            Provider<AccountRepository> accountRepository) {
        // Passes the arguments straight to the constructor unchanged, so create and new produce
        // equivalent factories.
        return new AccountPresenterFactory(appModule, application, databaseRepository, commentsRepository, growthBeatRepository, notificationRepository, messageRepository, onetimePasswordRepository, accountRepository);
    }
}
