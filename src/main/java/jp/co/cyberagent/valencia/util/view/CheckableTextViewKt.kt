/*
 * Gives a CheckableTextView an extension that wraps it in a new CheckedChangeObservable.
 */
package jp.co.cyberagent.valencia.util.view

fun CheckableTextView.checkedChanges(): CheckedChangeObservable {
    return CheckedChangeObservable(this)
}
