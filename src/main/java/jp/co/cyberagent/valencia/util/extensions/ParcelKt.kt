/*
 * Writes a 0/1 presence flag, then the value; readNullableInt must read them in that same order.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.os.Parcel

fun Parcel.writeNullableInt(integer: Int?) {
    if (integer == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(integer)
    }
}

fun Parcel.readNullableInt(): Int? {
    return if (readInt() == 0) null else readInt()
}
