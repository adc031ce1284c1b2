package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.MessageService;

import retrofit2.Retrofit;

/**
 * Dagger factory for MessageService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class MessageServiceFactory implements Factory<MessageService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public MessageServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageService get() {
    return Preconditions.checkNotNull(
        module.provideMessageService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessageServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new MessageServiceFactory(module, retrofitProvider);
  }
}
