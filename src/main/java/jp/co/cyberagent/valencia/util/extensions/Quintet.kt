/*
 * Immutable holder for five values of independent types, with generated equality and
 * destructuring.
 */
package jp.co.cyberagent.valencia.util.extensions

data class Quintet<out A, out B, out C, out D, out E>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
        val fifth: E
)
