package jp.co.cyberagent.valencia.util.extensions

import com.f2prateek.rx.preferences2.Preference

/**
 * default is used whenever get() yields null.
 */
fun <T> Preference<T>.orDefault(default: T) = get() ?: default
