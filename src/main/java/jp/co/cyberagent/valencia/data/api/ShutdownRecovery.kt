/*
 * Used with onErrorResumeNext to turn a gRPC UNAVAILABLE error into normal completion, but only
 * when its description is exactly the shutdownNow text. Every other error is passed on unchanged.
 */
package jp.co.cyberagent.valencia.data.api

import plasma.proto.PlasmaResponse
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * shutdownNowによるUNAVAILABLEエラーだけ空で完了させる
 */
object ShutdownRecovery : Function<Throwable, Observable<PlasmaResponse>> {

    override fun apply(t: Throwable): Observable<PlasmaResponse> =
            if (t is StatusRuntimeException &&
                    t.status.code == Status.UNAVAILABLE.code &&
                    t.status.description == "Channel shutdownNow invoked") {
                // An empty stream completes without items, so later doOnError and retry steps
                // never see this error.
                Observable.empty()
            } else {
                Observable.error(t)
            }
}
