package jp.co.cyberagent.valencia.data.api

import com.squareup.okhttp.ConnectionSpec
import com.squareup.okhttp.TlsVersion
import io.grpc.ClientInterceptor
import io.grpc.ManagedChannel
import io.grpc.okhttp.NegotiationType
import io.grpc.okhttp.OkHttpChannelBuilder
import javax.net.ssl.SSLSocketFactory

/**
 * Interceptors are handed to the builder in constructor order, so reordering the arguments changes
 * the order in which they wrap calls.
 */
class GrpcChannelFactory(
        private val address: String,
        private val port: Int,
        private val socketFactory: SSLSocketFactory,
        private vararg val interceptors: ClientInterceptor,
        private val plaintext: Boolean = false) {

    /**
     * Builds a new channel on every call. The caller owns it and must shut it down.
     */
    fun createChannel(): ManagedChannel {
        // NegotiationType.TLS with the given socket factory means the channel does not fall back
        // to plaintext; only a server on this machine (NetworkModule's setting) is reached in plaintext.
        return OkHttpChannelBuilder.forAddress(address, port)
                .intercept(*interceptors)
                .sslSocketFactory(socketFactory)
                .connectionSpec(createConnectionSpec())
                .negotiationType(if (plaintext) NegotiationType.PLAINTEXT else NegotiationType.TLS)
                .build()
    }

    // Modern TLS spec limited to TLS 1.2
    private fun createConnectionSpec(): ConnectionSpec {
        // Keeps the MODERN_TLS cipher suites but allows TLS 1.2 alone, so a server offering only
        // other versions fails the handshake.
        return ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build()
    }

}
