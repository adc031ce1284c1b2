/*
 * Builds an SnsAuthPresenter through AuthModule.createSnsAuthPresenter. It hands over an
 * AuthDispatcher, the AccountRepository and four sign-in handlers: AmebaAuth, FacebookAuth,
 * GoogleAuth and TwitterAuth. AuthDispatcher, AmebaAuth, GoogleAuth and TwitterAuth each have a
 * factory in this package, which draw their own inputs from AuthModule, AppModule, the Application
 * and a TwitterAuthClient. Every get call resolves all six providers anew and rejects a null
 * result.
 */
package jp.co.cyberagent.valencia.ui.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthDispatcher;
import jp.co.cyberagent.valencia.ui.auth.flow.SnsAuthPresenter;
import jp.co.cyberagent.valencia.ui.auth.sns.AmebaAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.FacebookAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.GoogleAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterAuth;

public final class SnsAuthPresenterFactory implements Factory<SnsAuthPresenter> {
    /**
     * Held directly rather than through a provider, so the same module instance serves every get
     * call for the factory's lifetime.
     */
    private final AuthModule authModule;

    private final Provider<AuthDispatcher> authDispatcher;

    private final Provider<AccountRepository> accountRepository;

    private final Provider<AmebaAuth> amebaAuth;

    private final Provider<FacebookAuth> facebookAuth;

    private final Provider<GoogleAuth> googleAuth;

    private final Provider<TwitterAuth> twitterAuth;

    public SnsAuthPresenterFactory(
            AuthModule authModule,
            Provider<AuthDispatcher> authDispatcher,
            Provider<AccountRepository> accountRepository,
            Provider<AmebaAuth> amebaAuth,
            Provider<FacebookAuth> facebookAuth,
            Provider<GoogleAuth> googleAuth,
            Provider<TwitterAuth> twitterAuth) {
        this.authModule = authModule;
        this.authDispatcher = authDispatcher;
        this.accountRepository = accountRepository;
        this.amebaAuth = amebaAuth;
        this.facebookAuth = facebookAuth;
        this.googleAuth = googleAuth;
        this.twitterAuth = twitterAuth;
    }

    @Override
    public SnsAuthPresenter get() {
        // All six providers are resolved left to right before createSnsAuthPresenter runs. If
        // twitterAuth.get throws, the other five have already been obtained and the module method
        // is never called. A null presenter becomes a NullPointerException.
        return Preconditions.checkNotNull(
                authModule.createSnsAuthPresenter(
                        authDispatcher.get(),
                        accountRepository.get(),
                        amebaAuth.get(),
                        facebookAuth.get(),
                        googleAuth.get(),
                        twitterAuth.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Mirrors the constructor's parameter order exactly. Swapping two Provider arguments of
     * different types would fail to compile.
     */
    public static SnsAuthPresenterFactory create(
            AuthModule authModule,
            Provider<AuthDispatcher> authDispatcher,
            Provider<AccountRepository> accountRepository,
            Provider<AmebaAuth> amebaAuth,
            Provider<FacebookAuth> facebookAuth,
            Provider<GoogleAuth> googleAuth,
            Provider<TwitterAuth> twitterAuth) {
        return new SnsAuthPresenterFactory(
                authModule,
                authDispatcher,
                accountRepository,
                amebaAuth,
                facebookAuth,
                googleAuth,
                twitterAuth);
    }
}
