/*
 * Supplies a new TwitterRepository built from an injected OkHttpClient on every request. The
 * provider is resolved only inside create(), once per repository.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory {
  private final Provider<OkHttpClient> clientProvider;

  @Override
  public Object get() {
    return create();
  }

  public HttpClientFactory(
      Provider<OkHttpClient> clientProvider
  ) {
    this.clientProvider = clientProvider;
  }

  public TwitterRepository create() {
    // Whether repositories share one client depends on what the bound provider returns.
    return new TwitterRepository(clientProvider.get());
  }

  public static HttpClientFactory create(
      Provider<OkHttpClient> clientProvider
  ) {
    return new HttpClientFactory(clientProvider);
  }
}
