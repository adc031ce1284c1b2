package jp.co.cyberagent.valencia.util.extensions

import com.a.a.a.f_2

/**
 * default is used whenever a() yields null.
 */
fun <T> f_2<T>.orDefault(default: T) = a() ?: default
