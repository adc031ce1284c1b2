/*
 * Immutable holder for six values of independent types, with generated equality and destructuring.
 */
package jp.co.cyberagent.valencia.util.extensions

data class Septet<out A, out B, out C, out D, out E, out F>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
        val fifth: E,
        val sixth: F
)
