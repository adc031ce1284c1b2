/*
 * Retrofit call adapter factory that reuses RxJava2CallAdapterFactory and turns every error from
 * the resulting reactive type into a RetrofitException. get asks the wrapped factory for an
 * adapter and wraps it. adapt lets the wrapped adapter build the stream, then attaches
 * onErrorResumeNext, which passes the throwable through toRetrofitException and keeps the original
 * reactive type.
 */
package jp.co.cyberagent.valencia.data.api.adapter

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.IOException
import java.lang.reflect.Type
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import org.reactivestreams.Publisher
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ErrorMappingCallAdapterFactory : CallAdapter.Factory() {

    companion object {

        fun create(): ErrorMappingCallAdapterFactory = ErrorMappingCallAdapterFactory()
    }

    private val rxJava2Factory = RxJava2CallAdapterFactory.create()

    /**
     * Returns null when RxJava2CallAdapterFactory cannot handle returnType, so Retrofit moves on
     * to its other factories. The unchecked cast lets the wrapper accept any response type.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return rxJava2Factory.get(returnType, annotations, retrofit)?.let { ErrorMappingCallAdapter(retrofit, it as CallAdapter<Any, *>) }
    }

    class ErrorMappingCallAdapter<R>(private val retrofit: Retrofit,
                                     private val wrappedCallAdapter: CallAdapter<R, *>) : CallAdapter<R, Any> {

        override fun responseType(): Type = wrappedCallAdapter.responseType()

        /**
         * Flowable, Observable, Single, Maybe and Completable each get their own error mapping.
         * Any other object from the wrapped adapter makes adapt throw
         * UnsupportedOperationException.
         */
        override fun adapt(call: Call<R>): Any {
            return when (val any = wrappedCallAdapter.adapt(call)) {
                is Flowable<*> -> (any as Flowable<Any>).onErrorResumeNext(Function<Throwable, Publisher<Any>> { Flowable.error(toRetrofitException(it)) })
                is Observable<*> -> (any as Observable<Any>).onErrorResumeNext(Function<Throwable, ObservableSource<Any>> { Observable.error(toRetrofitException(it)) })
                is Single<*> -> (any as Single<Any>).onErrorResumeNext(Function<Throwable, SingleSource<Any>> { Single.error(toRetrofitException(it)) })
                is Maybe<*> -> (any as Maybe<Any>).onErrorResumeNext(Function<Throwable, MaybeSource<Any>> { Maybe.error(toRetrofitException(it)) })
                is Completable -> (any as Completable).onErrorResumeNext(Function<Throwable, CompletableSource> { Completable.error(toRetrofitException(it)) })
                else -> throw UnsupportedOperationException()
            }
        }

        /**
         * An HttpException becomes fromHttp built from its response and the retrofit instance. An
         * IOException becomes a network error, and anything else is treated as unexpected.
         */
        private fun toRetrofitException(throwable: Throwable): RetrofitException {
            return if (throwable is HttpException) {
                RetrofitException.fromHttp(throwable.response(), retrofit)
            } else if (throwable is IOException) {
                RetrofitException.fromNetwork(throwable)
            } else {
                RetrofitException.fromUnexpected(throwable)
            }
        }
    }
}
