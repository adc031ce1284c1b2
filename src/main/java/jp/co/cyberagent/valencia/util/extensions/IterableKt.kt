/*
 * Maps an Iterable into a new ArrayList, sized up front to the collection's size when known.
 */
package jp.co.cyberagent.valencia.util.extensions

import timber.log.Timber

// transformでNullPointerExceptionが発生した要素はログを出してスキップする
fun <T, R> Iterable<T>.mapAll(transform: (T) -> R): List<R> {
    // The result can be shorter than the input; 10 is the starting capacity when the size is
    // unknown.
    return mapInto(ArrayList<R>(sizeHint(this, 10)), transform)
}

private fun <T, R, C : MutableCollection<in R>> Iterable<T>.mapInto(destination: C, transform: (T) -> R): C {
    for (item in this) {
        try {
            destination.add(transform(item))
        } catch (e: NullPointerException) {
            Timber.e(e, "error")
        }
    }
    return destination
}

private fun sizeHint(iterable: Iterable<*>, default: Int): Int {
    return if (iterable is Collection<*>) iterable.size else default
}
