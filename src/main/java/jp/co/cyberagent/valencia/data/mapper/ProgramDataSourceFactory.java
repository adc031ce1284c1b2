/*
 * Supplies a new QuestionnaireRepository on each request, built from a ProgramService that the
 * stored provider returns inside create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.ProgramService;

public final class ProgramDataSourceFactory implements Factory {
  private final Provider<ProgramService> serviceProvider;

  /**
   * Returns create()'s result as Object under the raw Factory type; each call builds another
   * repository.
   */
  @Override
  public Object get() {
    return create();
  }

  public ProgramDataSourceFactory(
      Provider<ProgramService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public QuestionnaireRepository create() {
    return new QuestionnaireRepository(serviceProvider.get());
  }

  public static ProgramDataSourceFactory create(
      Provider<ProgramService> serviceProvider
  ) {
    return new ProgramDataSourceFactory(serviceProvider);
  }
}
