/*
 * Process-wide mutable nullable Int, null until a caller assigns it.
 */
package jp.co.cyberagent.valencia.util.extensions

object IntegerHolder {
    var value: Int? = null
}
