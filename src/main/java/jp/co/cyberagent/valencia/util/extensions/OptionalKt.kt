package jp.co.cyberagent.valencia.util.extensions

import com.f2prateek.rx.preferences2.Preference
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * default is used whenever get() yields null.
 */
fun <T> Preference<T>.orDefault(default: T) = get() ?: default

/** The stored value and every later change; the latest value is kept when the subscriber is slow. */
fun <T> Preference<T>.asFlowable(): Flowable<T> = asObservable().toFlowable(BackpressureStrategy.LATEST)
