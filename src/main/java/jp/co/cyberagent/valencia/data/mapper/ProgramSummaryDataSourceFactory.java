/*
 * Supplies a new TopicCommentRepository on every request, constructed from the ProgramService the
 * injected provider returns when create() runs.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.ProgramService;

public final class ProgramSummaryDataSourceFactory implements Factory {
  private final Provider<ProgramService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public ProgramSummaryDataSourceFactory(
      Provider<ProgramService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public TopicCommentRepository create() {
    // Nothing is cached, so two calls yield two repositories, which share one service only if its
    // binding returns the same instance.
    return new TopicCommentRepository(serviceProvider.get());
  }

  public static ProgramSummaryDataSourceFactory create(
      Provider<ProgramService> serviceProvider
  ) {
    return new ProgramSummaryDataSourceFactory(serviceProvider);
  }
}
