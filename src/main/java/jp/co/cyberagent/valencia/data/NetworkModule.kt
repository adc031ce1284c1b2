/*
 * Supplies the app's network objects to Dagger: Retrofit instances for several HTTP hosts, OkHttp
 * clients, gRPC channel factories, Gson and its wrapper, an SSL socket factory, Google Analytics
 * and SqlBrite. Every HTTP base URL goes through baseUrl and every gRPC host through grpcChannel,
 * so a system property can redirect any of them to a local server. The default client sets
 * timeouts and a header interceptor, and provideOkHttpClient copies a given client and adds an
 * interceptor built from AccessTokenHolder. Every provider is a singleton, so each object is built
 * once per component.
 */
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
import io.grpc.ClientInterceptor
import jp.co.cyberagent.valencia.data.api.adapter.ErrorMappingCallAdapterFactory as ApiCallAdapterFactory
import jp.co.cyberagent.valencia.data.api.interceptor.AuthTokenInterceptor as AccessTokenInterceptor
import jp.co.cyberagent.valencia.data.api.interceptor.UserAgentInterceptor as DefaultHeaderInterceptor
import jp.co.cyberagent.valencia.data.api.interceptor.AuthHeaderClientInterceptor as GrpcAccessTokenInterceptor
import okhttp3.HttpUrl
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
        // This is the JSON API rooted at /api/v1/; baseUrl keeps that path when the host is
        // overridden, so endpoints stay relative to it.
        return Retrofit.Builder()
                .baseUrl(baseUrl("https://promo.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideSecondaryRetrofit(client: OkHttpClient): Retrofit {
        // Unlike the other Retrofit instances here, this one decodes bodies with
        // CdnConverterFactory instead of Gson.
        return Retrofit.Builder()
                .baseUrl(baseUrl("https://cdn.example/"))
                .addConverterFactory(CdnConverterFactory())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideTertiaryRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl("http://lookup.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideThirdPartyRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl("https://info.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideStagingRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl("https://web.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideMockRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl("https://metrics.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .client(client)
                .build()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(client: OkHttpClient, holder: AccessTokenHolder): OkHttpClient {
        // newBuilder shares the given client's settings and connection pool, and the added
        // interceptor runs after any interceptors the client already has.
        return client.newBuilder()
                .addInterceptor(AccessTokenInterceptor(holder))
                .build()
    }

    @Provides
    @Singleton
    fun provideGoogleAnalytics(app: Application): GoogleAnalytics {
        val googleAnalytics = GoogleAnalytics.getInstance(app)
        // Local hits are batched and sent every 1800 seconds, that is every 30 minutes, instead of
        // at the library default.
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
    fun provideDefaultOkHttpClient(): OkHttpClient {
        // Each timeout is 10 seconds, so a call that stalls longer while connecting, reading or
        // writing fails with a timeout.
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
    fun provideJsonConverter(gson: Gson): JsonConverter {
        return JsonConverter(gson)
    }

    @Provides
    @Singleton
    fun provideSslSocketFactory(): SSLSocketFactory {
        val ctx = SSLContext.getInstance("TLS")
        // Null key managers, trust managers and random source make the context use the platform
        // defaults, so servers are checked against the system trust store.
        ctx.init(null, null, null)
        return ctx.socketFactory
    }

    @Provides
    @Singleton
    fun provideGrpcChannelFactory(socketFactory: SSLSocketFactory): GrpcChannelFactory {
        // This is the channel without the token interceptor, on port 50051; grpcChannel may swap
        // the host and port for a local plaintext server.
        return grpcChannel("rpc.example", 50051, socketFactory)
    }

    @Provides
    @Singleton
    fun provideAuthorizedGrpcChannelFactory(socketFactory: SSLSocketFactory, tokenHolder: AccessTokenHolder): GrpcChannelFactory {
        // Built like the channel above, but on another host and with an interceptor constructed
        // from the shared AccessTokenHolder.
        return grpcChannel("coins.example", 50051, socketFactory, GrpcAccessTokenInterceptor(tokenHolder))
    }

    @Provides
    @Singleton
    fun provideSqlBrite(): SqlBrite {
        return SqlBrite.Builder()
                .build()
    }

    /**
     * A run points a server at this machine with the system property valencia.server.<host>: for
     * the HTTP APIs a base such as http://127.0.0.1:8080 (e.g. -Dvalencia.server.web.example=...),
     * for the gRPC hosts host:port, served in plaintext. Unset, the built-in address is used.
     */
    private fun baseUrl(url: String): String {
        // The !! throws if the URL does not parse; each URL passed here is a literal with a scheme
        // and host.
        val host = HttpUrl.parse(url)!!.host()
        val local = System.getProperty("valencia.server.$host") ?: return url
        // Example: with the property set to a base ending in :8080/, the trailing slash is dropped
        // and the text after the host, such as /api/v1/, is appended, so only the scheme, host and
        // port change. Trimming the slash avoids a double slash.
        return local.trimEnd('/') + url.substringAfter(host)
    }

    private fun grpcChannel(host: String, port: Int, socketFactory: SSLSocketFactory, vararg interceptors: ClientInterceptor): GrpcChannelFactory {
        val local = System.getProperty("valencia.server.$host")
                ?: return GrpcChannelFactory(host, port, socketFactory, *interceptors)
        // Example: a property of localhost:9000 splits at its last colon into host localhost and
        // port 9000. A value without a colon, or with a non-numeric port, makes toInt throw
        // NumberFormatException.
        return GrpcChannelFactory(local.substringBeforeLast(':'), local.substringAfterLast(':').toInt(), socketFactory,
                *interceptors, plaintext = true)
    }
}
