/*
 * Builds a CommentSocket for Dagger from three stored providers. Each call to get reads every
 * provider once and passes the values to a new CommentSocket, in the order application, token
 * holder, room repository. Nothing is cached here, so whether the arguments are shared objects
 * depends on how the providers are bound.
 */
package jp.co.cyberagent.valencia.data.comment;

import android.app.Application;

import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.mapper.RoomRepository;

public final class DataServiceFactory implements dagger.internal.Factory<CommentSocket> {
  private final javax.inject.Provider<Application> applicationProvider;

  /**
   * This provider supplies the AccessTokenHolder, not a repository, and get passes it as the
   * middle CommentSocket argument.
   */
  private final javax.inject.Provider<AccessTokenHolder> repositoryProvider;

  private final javax.inject.Provider<RoomRepository> roomRepositoryProvider;

  public DataServiceFactory(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AccessTokenHolder> repositoryProvider,
      javax.inject.Provider<RoomRepository> roomRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
  }

  @Override
  public CommentSocket get() {
    return new CommentSocket(applicationProvider.get(), repositoryProvider.get(), roomRepositoryProvider.get());
  }

  public static DataServiceFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AccessTokenHolder> repositoryProvider,
      javax.inject.Provider<RoomRepository> roomRepositoryProvider) {
    return new DataServiceFactory(applicationProvider, repositoryProvider, roomRepositoryProvider);
  }
}
