/*
 * Opens a server-streaming gRPC call for a Plasma request and returns its responses as an
 * Observable. The call starts as soon as request is invoked, not on subscription: a DirectSubject
 * is passed to streamPlasma as the response observer, and the single request is pushed into the
 * stream that the call returns. Errors first go through ShutdownRecovery, then every remaining
 * error triggers onTimeout. Finally retryWithDelay gets retryDelay in seconds together with
 * UnavailableFilter::isUnavailable.
 */
package jp.co.cyberagent.valencia.data.api

import plasma.proto.PlasmaRequest
import plasma.proto.PlasmaResponse
import plasma.stream.StreamServiceGrpc
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.repository.ChannelRepository
import jp.co.cyberagent.valencia.data.repository.DirectSubject
import jp.co.cyberagent.valencia.util.extensions.retryWithDelay

/**
 * plasma用のgrpc client
 *
 * @param channelProvider channel provider
 */
class PlasmaClient(channelProvider: GrpcChannelFactory) : ChannelRepository(channelProvider) {

    /**
     * Builds a new async stub for each request. A shut-down or terminated channel triggers
     * reconnect first, and getChannel is read again afterwards so that the stub uses the channel
     * it then returns.
     */
    private fun createStub(): StreamServiceGrpc.StreamServiceStub {
        if (getChannel().isShutdown || getChannel().isTerminated) {
            reconnect()
        }
        return StreamServiceGrpc.newStub(getChannel())
    }

    /**
     * plasma grpc request
     *
     * @param request grpc request
     * @param retryDelay エラーが発生した場合の再試行の間隔(秒)
     * @param errorCallback Errorを通知
     * @return server側から流れてくるResponse
     */
    fun request(request: PlasmaRequest, retryDelay: Long = 5L, onTimeout: (() -> Unit)? = null):
            Observable<PlasmaResponse> =
            DirectSubject<PlasmaResponse>().also { requestObserver ->
                createStub().streamPlasma(requestObserver).onNext(request)
            }
                    // shutdownの時だけは握り潰す
                    .onErrorResumeNext(ShutdownRecovery)
                    .doOnError(ErrorCallback(onTimeout))
                    .retryWithDelay(retryDelay, TimeUnit.SECONDS, UnavailableFilter::isUnavailable)
}
