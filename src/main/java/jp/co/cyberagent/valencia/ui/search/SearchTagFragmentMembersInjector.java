/*
 * Prepares a SearchTagFragment by storing a SearchDetailView injector on it unchanged and setting
 * two fields from providers. The SearchAction goes to searchStore and the CastPlayer goes to
 * googleCastAction. No SearchPresenter is injected here, unlike the other search injectors. Each
 * injectMembers call reads both providers once, and the detail-view injector is stored without
 * being run.
 */
package jp.co.cyberagent.valencia.ui.search;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;

public final class SearchTagFragmentMembersInjector implements MembersInjector<SearchTagFragment> {
  private MembersInjector<SearchDetailView> searchDetailViewInjector;

  private Provider<SearchAction> searchCallbackProvider;

  private Provider<CastPlayer> castSessionManagerProvider;

  public SearchTagFragmentMembersInjector(
      MembersInjector<SearchDetailView> searchDetailViewInjector,
      Provider<SearchAction> searchCallbackProvider,
      Provider<CastPlayer> castSessionManagerProvider) {
    this.searchDetailViewInjector = searchDetailViewInjector;
    this.searchCallbackProvider = searchCallbackProvider;
    this.castSessionManagerProvider = castSessionManagerProvider;
  }

  @Override
  public void injectMembers(SearchTagFragment instance) {
    // Only the injector reference is stored, so any SearchDetailView is injected later by whatever
    // reads detailViewInjector.
    injectSearchDetailView(instance, searchDetailViewInjector);
    injectSearchCallback(instance, searchCallbackProvider.get());
    injectCastSessionManager(instance, castSessionManagerProvider.get());
  }

  public static void injectSearchDetailView(
      SearchTagFragment instance, MembersInjector<SearchDetailView> searchDetailViewInjector) {
    instance.detailViewInjector = searchDetailViewInjector;
  }

  public static void injectSearchCallback(SearchTagFragment instance, SearchAction searchCallback) {
    instance.searchStore = searchCallback;
  }

  /**
   * The CastPlayer is written to googleCastAction; the setter and parameter names do not match
   * that field.
   */
  public static void injectCastSessionManager(
      SearchTagFragment instance, CastPlayer castSessionManager) {
    instance.googleCastAction = castSessionManager;
  }
}
