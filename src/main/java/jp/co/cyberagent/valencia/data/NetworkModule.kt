package jp.co.cyberagent.valencia.data

import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.sqlbrite2.SqlBrite
import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory
import jp.co.cyberagent.valencia.data.api.converter.CdnConverterFactory
import jp.co.cyberagent.valencia.data.api.adapter.ApiCallAdapterFactory
import jp.co.cyberagent.valencia.data.api.interceptor.AccessTokenInterceptor
import jp.co.cyberagent.valencia.data.api.interceptor.DefaultHeaderInterceptor
import jp.co.cyberagent.valencia.data.api.interceptor.GrpcAccessTokenInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

@Module
class NetworkModule {
    @Provides
    @Singleton
    fun provideApiRetrofit(client: OkHttpClient): Retrofit {
        // Retrofit requires each base URL to end with '/'. Relative endpoint paths resolve against
        // it.
        return Retrofit.Builder()
                .baseUrl("https://promo.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideCdnRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://cdn.example/")
                .addConverterFactory(CdnConverterFactory())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideSearchRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("http://lookup.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideMetaRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://info.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideWebRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://web.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideTrackingRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://metrics.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    /**
     * newBuilder() keeps the base client's timeouts, pool and DefaultHeaderInterceptor. It then
     * adds the token interceptor after them.
     */
    @Provides
    @Singleton
    fun provideTokenOkHttpClient(client: OkHttpClient, holder: AccessTokenHolder): OkHttpClient {
        return client.newBuilder()
                .addInterceptor(AccessTokenInterceptor(holder))
                .build()
    }

    @Provides
    @Singleton
    fun provideGoogleAnalytics(app: Application): GoogleAnalytics {
        val googleAnalytics = GoogleAnalytics.getInstance(app)
        // The period is in seconds: 1800 s means queued hits are sent every 30 minutes.
        googleAnalytics.setLocalDispatchPeriod(1800)
        return googleAnalytics
    }


    @Provides
    @Singleton
    fun provideGson(): Gson {
        val builder = GsonBuilder()
        return builder.create()
    }

    @Provides
    @Singleton
    fun provideBaseOkHttpClient(): OkHttpClient {
        // Each limit is 10 seconds and applies separately to connecting, reading and writing.
        val connectTimeout = 10L
        val readTimeout = 10L
        val writeTimeout = 10L
        return OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(DefaultHeaderInterceptor())
                .build()
    }

    @Provides
    @Singleton
    fun provideJsonConverter(gson: Gson): JsonConverter2 {
        return JsonConverter2(gson)
    }

    @Provides
    @Singleton
    fun provideSslSocketFactory(): SSLSocketFactory {
        val ctx = SSLContext.getInstance("TLS")
        // All nulls mean the platform's default key managers, trust managers and random source.
        ctx.init(null, null, null)
        return ctx.socketFactory
    }

    @Provides
    @Singleton
    fun provideApiGrpcClient(socketFactory: SSLSocketFactory): GrpcChannelFactory {
        return GrpcChannelFactory("rpc.example", 50051, socketFactory)
    }

    /**
     * Unlike the API channel, calls on this channel go through GrpcAccessTokenInterceptor with the
     * current token.
     */
    @Provides
    @Singleton
    fun provideCurrencyGrpcClient(socketFactory: SSLSocketFactory, tokenHolder: AccessTokenHolder): GrpcChannelFactory {
        return GrpcChannelFactory("coins.example", 50051, socketFactory, GrpcAccessTokenInterceptor(tokenHolder))
    }

    @Provides
    @Singleton
    fun provideSqlBrite(): SqlBrite {
        return SqlBrite.Builder()
                .build()
    }
}
