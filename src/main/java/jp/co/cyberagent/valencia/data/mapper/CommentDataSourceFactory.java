/*
 * Supplies a new CommentsRepository each time it is asked, built from the CommentsService that the
 * stored provider returns during create().
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.CommentsService;

public final class CommentDataSourceFactory implements Factory {
  private final Provider<CommentsService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public CommentDataSourceFactory(
      Provider<CommentsService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public CommentsRepository create() {
    return new CommentsRepository(serviceProvider.get());
  }

  /**
   * Only wraps the provider; no service is obtained until a repository is requested.
   */
  public static CommentDataSourceFactory create(
      Provider<CommentsService> serviceProvider
  ) {
    return new CommentDataSourceFactory(serviceProvider);
  }
}
