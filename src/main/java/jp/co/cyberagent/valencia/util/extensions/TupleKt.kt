package jp.co.cyberagent.valencia.util.extensions

/**
 * Each function copies the receiver's elements in order and adds the argument last. For example,
 * (1, 2).toTriple(3) gives (1, 2, 3).
 */
fun <A, B, C> Pair<A, B>.toTriple(third: C): Triple<A, B, C> =
    Triple(this.first, this.second, third)

fun <A, B, C, D> Triple<A, B, C>.toQuadruple(fourth: D): Quartet<A, B, C, D> =
    Quartet(this.first, this.second, this.third, fourth)

fun <A, B, C, D, E> Quartet<A, B, C, D>.toQuintuple(fifth: E): Quintet<A, B, C, D, E> =
    Quintet(this.first, this.second, this.third, this.fourth, fifth)

fun <A, B, C, D, E, F> Quintet<A, B, C, D, E>.toSextuple(sixth: F): Septet<A, B, C, D, E, F> =
    Septet(this.first, this.second, this.third, this.fourth, this.fifth, sixth)

/** Extends a pair by one value, so that `a to b to c` gives Triple(a, b, c). */
infix fun <A, B, C> Pair<A, B>.to(third: C): Triple<A, B, C> = Triple(first, second, third)
