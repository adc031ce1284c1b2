/*
 * gRPC client interceptor that wraps each new call. When the call starts, an authorization
 * metadata entry holding the current bearer token is added, and then the call is forwarded.
 */
package jp.co.cyberagent.valencia.data.api.interceptor

import timber.log.Timber
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ForwardingClientCall
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import jp.co.cyberagent.valencia.data.AccessTokenHolder

/**
 * Authorizationヘッダー生成 interceptor
 */
class AuthHeaderClientInterceptor(private val tokenHolder: AccessTokenHolder) : ClientInterceptor {

    override fun <ReqT : Any, RespT : Any> interceptCall(method: MethodDescriptor<ReqT, RespT>,
                                                         callOptions: CallOptions,
                                                         next: Channel): ClientCall<ReqT, RespT> {
        return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {

            override fun start(responseListener: ClientCall.Listener<RespT>, headers: Metadata?) {
                // Nothing is added when headers is null or the holder has no token. The token is
                // read when the call starts, so each call uses the value held at that moment.
                headers?.let { header ->
                    tokenHolder.accessToken?.accessToken?.let {
                        header.put(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer $it")
                        // The log shows the channel authority but masks the token.
                        Timber.tag("ManagedChannel").d("${next.authority()}\naddHeader authorization Bearer ****")
                    }
                }
                super.start(responseListener, headers)
            }
        }
    }
}
