/*
 * Supplies a new SearchRepository on each request, built from the Application, a SearchService and
 * an AmebaSearchService. The providers are stored when the factory is constructed and called only
 * inside create(), once apiece per repository.
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.AmebaSearchService;
import jp.co.cyberagent.valencia.data.api.SearchService;

public final class SearchDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<SearchService> searchServiceProvider;
  private final Provider<AmebaSearchService> amebaSearchServiceProvider;

  /**
   * With the raw Factory type this returns Object; the value is the repository create() builds.
   */
  @Override
  public Object get() {
    return create();
  }

  public SearchDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<AmebaSearchService> amebaSearchServiceProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.amebaSearchServiceProvider = amebaSearchServiceProvider;
  }

  public SearchRepository create() {
    // Passes the two search services as separate arguments, the general one before the Ameba one.
    return new SearchRepository(applicationProvider.get(), searchServiceProvider.get(), amebaSearchServiceProvider.get());
  }

  public static SearchDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<AmebaSearchService> amebaSearchServiceProvider
  ) {
    return new SearchDataSourceFactory(applicationProvider, searchServiceProvider, amebaSearchServiceProvider);
  }
}
