/*
 * Pairs a feed type string with a program, which may be null.
 */
package jp.co.cyberagent.valencia.data.model

data class Feed(
        val feedType: String,
        val program: Program?
)
