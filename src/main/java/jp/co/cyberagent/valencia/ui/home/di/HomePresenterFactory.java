/*
 * Builds a HomePresenter on demand by taking one value from each of four providers and passing
 * them to HomeModule.provideHomePresenter. get simply delegates to provideHomeViewModel, which
 * does the work and throws a NullPointerException with a fixed message if the module returns null.
 * Neither the constructor nor create calls any provider, so nothing is resolved until the first
 * get. Every get asks all four providers again, so whether instances are shared between presenters
 * depends only on the providers passed in.
 */
package jp.co.cyberagent.valencia.ui.home.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher;
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter;

public final class HomePresenterFactory implements Factory<HomePresenter> {
    /**
     * The module instance whose provideHomePresenter method actually constructs the result.
     */
    private final HomeModule module;
    private final Provider<HomeDispatcher> presenterProvider;
    private final Provider<ProgramRepository> userProvider;
    private final Provider<TagRepository> settingsProvider;
    private final Provider<PickupRepository> cacheProvider;

    @Override
    public HomePresenter get() {
        return provideHomeViewModel();
    }

    public HomePresenterFactory(HomeModule module, Provider<HomeDispatcher> presenterProvider, Provider<ProgramRepository> userProvider, Provider<TagRepository> settingsProvider, Provider<PickupRepository> cacheProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
        this.userProvider = userProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * The argument order must match the module method's parameters: dispatcher, ProgramRepository,
     * TagRepository, PickupRepository. Each provider is called once per invocation, left to right.
     */
    public HomePresenter provideHomeViewModel() {
        return Preconditions.checkNotNull(module.provideHomePresenter(presenterProvider.get(), userProvider.get(), settingsProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; it only stores the five references.
     */
    public static HomePresenterFactory create(HomeModule module, Provider<HomeDispatcher> presenterProvider, Provider<ProgramRepository> userProvider, Provider<TagRepository> settingsProvider, Provider<PickupRepository> cacheProvider) {
        return new HomePresenterFactory(module, presenterProvider, userProvider, settingsProvider, cacheProvider);
    }
}
