// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient (Twitter Kit is not served): Retrofit services on the Twitter REST API for a session,
// answered by the local Twitter stand-in (twitterserver.LocalTwitter): no call reaches the real service.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import twitterserver.LocalTwitter;

public class TwitterApiClient {
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session, OkHttpClient client) {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.twitter.com/")
                .client(client.newBuilder().addInterceptor(LocalTwitter.INTERCEPTOR).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    protected <T> T getService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }
}
