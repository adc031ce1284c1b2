/*
 * Immutable holder for four values of independent types, with generated equality and
 * destructuring.
 */
package jp.co.cyberagent.valencia.util.extensions

data class Quartet<out A, out B, out C, out D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D)
