/*
 * Supplies a new ProjectRepository each time it is asked, from a ProjectService the stored
 * provider returns during create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.ProjectService;

public final class ProjectDataSourceFactory implements Factory {
  private final Provider<ProjectService> serviceProvider;

  /**
   * Forwards to create(), so each call gives a fresh repository, typed Object under the raw
   * Factory.
   */
  @Override
  public Object get() {
    return create();
  }

  public ProjectDataSourceFactory(
      Provider<ProjectService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public ProjectRepository create() {
    return new ProjectRepository(serviceProvider.get());
  }

  public static ProjectDataSourceFactory create(
      Provider<ProjectService> serviceProvider
  ) {
    return new ProjectDataSourceFactory(serviceProvider);
  }
}
