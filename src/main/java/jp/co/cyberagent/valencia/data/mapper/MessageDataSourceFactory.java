/*
 * Supplies a new MessageRepository each time it is asked, wrapping the MessageService the injected
 * provider returns at that point.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.MessageService;

public final class MessageDataSourceFactory implements Factory {
  private final Provider<MessageService> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public MessageDataSourceFactory(
      Provider<MessageService> serviceProvider
  ) {
    this.serviceProvider = serviceProvider;
  }

  public MessageRepository create() {
    // No instance is cached here, so every call builds and returns a separate repository.
    return new MessageRepository(serviceProvider.get());
  }

  public static MessageDataSourceFactory create(
      Provider<MessageService> serviceProvider
  ) {
    return new MessageDataSourceFactory(serviceProvider);
  }
}
