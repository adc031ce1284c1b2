/*
 * Supplies a new CategoryRepository, built from the Application and a CategoryService, every time
 * it is asked. Both providers are stored at construction and resolved only inside create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.CategoryService;

public final class CategoryDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<CategoryService> serviceProvider;

  /**
   * Delegates to create(), so each call yields a separate repository; with the raw Factory type
   * the result is returned as Object.
   */
  @Override
  public Object get() {
    return create();
  }

  public CategoryDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<CategoryService> serviceProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
  }

  public CategoryRepository create() {
    return new CategoryRepository(applicationProvider.get(), serviceProvider.get());
  }

  public static CategoryDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<CategoryService> serviceProvider
  ) {
    return new CategoryDataSourceFactory(applicationProvider, serviceProvider);
  }
}
